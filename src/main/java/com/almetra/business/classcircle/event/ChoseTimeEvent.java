package com.almetra.business.classcircle.event;

/**
 * Carries the chosen time range as strings.
 */
public class ChoseTimeEvent {

    public final String startTime;
    public final String endTime;

    public ChoseTimeEvent(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
