/*
 * Carries the class entry for a publish menu in a final field.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.ClassListResponse;

public class PublishMenuEvent {

    public final ClassListResponse.Data classData;

    public PublishMenuEvent(ClassListResponse.Data classData) {
        this.classData = classData;
    }
}
