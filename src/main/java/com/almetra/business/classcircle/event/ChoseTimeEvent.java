package com.almetra.business.classcircle.event;

/**
 * Carries the chosen date and time as strings.
 */
public class ChoseTimeEvent {

    public final String date;
    public final String time;

    public ChoseTimeEvent(String date, String time) {
        this.date = date;
        this.time = time;
    }
}
