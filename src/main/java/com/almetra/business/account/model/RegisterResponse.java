/*
 * Response of both the login and the registerMember calls: userUUID and token sit on the response
 * itself beside the generic data, which holds account, password, nickname and avatar both directly
 * and inside baseInfo, plus lists of parent and teacher bindings.
 */
package com.almetra.business.account.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class RegisterResponse extends BaseResponse<RegisterResponse.Data> {

    public String userUUID;
    public String token;

    public class Data implements Serializable{

        public String nickName;
        public String headPicUrl;

        public String account;
        public String password;

        public List<ParentInfos> parentInfos;

        public class ParentInfos implements Serializable{

            public String studentId;
            public String studentName;

            public String schoolId;
            public String schoolName;
        }

        public List<TeacherInfos> teacherInfos;

        public class TeacherInfos implements Serializable{

            public String teacherId;
            public String schoolId;
            public String schoolName;
        }

        /**
         * LoginPresenter's username path reads credentials from baseInfo, while its
         * mobile-and-code path reads the same-named fields directly on Data.
         */
        public BaseInfo baseInfo;

        public class BaseInfo implements Serializable{
            public String account;
            public String password;
            public String nickName;
            public String headPicUrl;
        }
    }
}
