/*
 * Carries one TeacherListBean in a public final field, set once by the constructor.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.TeacherListBean;

public class ChoseTeacherEvent {
    public final TeacherListBean teacher;

    public ChoseTeacherEvent(TeacherListBean model) {
        this.teacher = model;
    }

}
