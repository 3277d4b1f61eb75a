/*
 * Implemented by a screen to receive the grade and class lists: a success flag, the data and a
 * message.
 */
package com.almetra.business.account.view;

import com.almetra.business.account.model.GradeAndClassListBean;

public interface GradeAndClassListView {

    void getGradeAndClassListResult(boolean success, GradeAndClassListBean data, String message);

}
