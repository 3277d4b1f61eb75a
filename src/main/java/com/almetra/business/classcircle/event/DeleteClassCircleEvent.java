/*
 * Carries the class-circle list entry to delete, in a final field set once by the constructor.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.ClassCircleListResponse;

public class DeleteClassCircleEvent {

    public final ClassCircleListResponse.Data classCircle;

    public DeleteClassCircleEvent(ClassCircleListResponse.Data classCircle) {
        this.classCircle = classCircle;
    }
}
