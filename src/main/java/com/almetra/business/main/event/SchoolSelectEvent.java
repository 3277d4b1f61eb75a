/*
 * Event carrying the selected SchoolQuestionListBean, stored by reference in the public school
 * field.
 */
package com.almetra.business.main.event;

import com.almetra.business.main.model.SchoolQuestionListBean;

public class SchoolSelectEvent {
    public SchoolQuestionListBean school;

    public SchoolSelectEvent(SchoolQuestionListBean school) {
        this.school = school;
    }

}
