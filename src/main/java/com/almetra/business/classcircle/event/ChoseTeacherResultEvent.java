/*
 * Carries a list of TeacherListBean and a selectAll flag, both public final and set once by the
 * constructor, which stores the list reference as given.
 */
package com.almetra.business.classcircle.event;

import com.almetra.business.classcircle.model.TeacherListBean;

import java.util.List;

public class ChoseTeacherResultEvent {
    public final List<TeacherListBean> teachers;
    public final boolean selectAll;

    public ChoseTeacherResultEvent(List<TeacherListBean> teachers, boolean selectAll) {
        this.teachers = teachers;
        this.selectAll = selectAll;
    }

}
