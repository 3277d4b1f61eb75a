/*
 * Carries the chosen students and a select-all flag in final fields; the list is stored by
 * reference, so later changes to it show through.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.im.model.ChatStudentListResponse;

import java.util.List;

public class ChoseMemberResultEvent {

    public final List<ChatStudentListResponse.Data> members;
    public final boolean selectAll;

    public ChoseMemberResultEvent(List<ChatStudentListResponse.Data> members, boolean selectAll) {
        this.members = members;
        this.selectAll = selectAll;
    }
}
