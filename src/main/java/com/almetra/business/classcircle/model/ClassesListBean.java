/*
 * A class together with its students and teachers, each with an isChose flag that
 * AttachUplodDataBean.getClassVisiableMember reads to pick the class and its visible members.
 */
package com.almetra.business.classcircle.model;

import java.io.Serializable;
import java.util.List;

public class ClassesListBean implements Serializable {
    public boolean isChose;
    public String className;
    public String classId;
    public String studentCount;
    public String teacherCount;
    public int visiableAllStudentNum;
    public int visiableAllTeacherNum;

    public List<Students> students;
    public List<Teachers> teachers;

    /**
     * Students and Teachers are inner, non-static classes, so each instance holds a reference to
     * an enclosing ClassesListBean.
     */
    public class Students implements Serializable {
        public boolean isChose;
        public String studentName;
        public String studentId;
        public String uniqueKey;
    }

    public class Teachers implements Serializable {
        public boolean isChose;
        public String teacherName;
        public String teacherId;
        public String headPicUrl;
    }
}
