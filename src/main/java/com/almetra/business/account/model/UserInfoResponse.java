/*
 * Base response holding the user's student, school, class and teacher details as strings;
 * LoginPresenter also stores a bare Data as user info.
 */
package com.almetra.business.account.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

public class UserInfoResponse extends BaseResponse<UserInfoResponse.Data> {

    /**
     * As an inner class, a Data is built through an enclosing instance, as in new
     * UserInfoResponse().new Data().
     */
    public class Data implements Serializable{

        public String identity;
        public String studentId;
        public String studentName;
        public String schoolId;
        public String schoolName;
        public String classId;
        public String className;
        public String headPicUrl;

        public String mobile;
        public String masterTeacher;
        public String relationship;

        public String childIdCard;
        public String loginMobile;
        public String teacherId;
        public String teacherName;
        public String positionalTitles;

    }


}
