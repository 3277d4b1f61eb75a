/*
 * Maps the list of classes the server returns: one entry per class with its name, logo link, year,
 * id, and student, parent and teacher counts, all kept as strings.
 */
package com.almetra.business.classcircle.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ClassListResponse extends BaseResponse<List<ClassListResponse.Data>> {

    public class Data implements Serializable {
        public String studentCount;
        public String className;
        public String classLogoUrl;
        public String classYear;
        public String id;
        public String parentCount;
        public String teacherCount;
    }
}
