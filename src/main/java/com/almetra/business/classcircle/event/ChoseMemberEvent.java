/*
 * Carries one chosen student record in a final field set by the constructor.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.im.model.ChatStudentListResponse;

public class ChoseMemberEvent {

    public final ChatStudentListResponse.Data student;

    public ChoseMemberEvent(ChatStudentListResponse.Data student) {
        this.student = student;
    }
}
