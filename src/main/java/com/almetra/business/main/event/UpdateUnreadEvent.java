/*
 * Empty event class with no fields; subscribers react to its type alone.
 */
package com.almetra.business.main.event;

public class UpdateUnreadEvent {
    public UpdateUnreadEvent() {

    }
}
