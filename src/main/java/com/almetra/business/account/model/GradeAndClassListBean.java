/*
 * Serializable holder for two string lists, grade names and class names, used as the response data
 * of the grade and class list request.
 */
package com.almetra.business.account.model;

import java.io.Serializable;
import java.util.List;

public class GradeAndClassListBean implements Serializable {

    /*
     *gradeNames : []
     * classNames : []
     * */

    public List<String> gradeNames;
    public List<String> classNames;
}
