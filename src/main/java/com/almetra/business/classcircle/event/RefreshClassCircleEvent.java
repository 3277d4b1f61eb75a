/*
 * Carries an entry id; ClassCircleFragment marks the matching list entry read.
 */
package com.almetra.business.classcircle.event;

public class RefreshClassCircleEvent {

    public final String classCircleId;

    public RefreshClassCircleEvent(String classCircleId) {
        this.classCircleId = classCircleId;
    }
}
