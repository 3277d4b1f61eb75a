package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.StudentListResponse;

import java.util.List;

/**
 * Carries the final member selection; selectAll marks that every member was chosen.
 */
public class ChoseMemberResultEvent {

    public final List<StudentListResponse.Data> members;
    public final boolean selectAll;

    public ChoseMemberResultEvent(List<StudentListResponse.Data> members, boolean selectAll) {
        this.members = members;
        this.selectAll = selectAll;
    }
}
