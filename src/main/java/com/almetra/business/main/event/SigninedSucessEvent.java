/*
 * Event carrying a single message string in its public message field.
 */
package com.almetra.business.main.event;

public class SigninedSucessEvent {
    public String message;

    public SigninedSucessEvent(String message) {
        this.message = message;
    }
}
