package com.almetra.business.main.event;

/**
 * Carries a read type string, stored exactly as given.
 */
public class UpdateReadTypeEvent {
    public String readType;
    public UpdateReadTypeEvent(String readType){
        this.readType = readType;
    }
}
