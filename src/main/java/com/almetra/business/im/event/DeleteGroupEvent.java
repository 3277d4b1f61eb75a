/*
 * Carries the id of a deleted group so subscribers can refresh.
 */
package com.almetra.business.im.event;

public class DeleteGroupEvent {

    public String groupId;

    public DeleteGroupEvent(String groupId) {
        this.groupId = groupId;
    }
}
