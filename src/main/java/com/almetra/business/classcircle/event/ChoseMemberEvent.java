package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.StudentListResponse;

/**
 * Carries one student picked on the member-selection screen.
 */
public class ChoseMemberEvent {

    public final StudentListResponse.Data student;

    public ChoseMemberEvent(StudentListResponse.Data student) {
        this.student = student;
    }
}
