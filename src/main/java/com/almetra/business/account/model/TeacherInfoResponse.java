/*
 * Base response whose data carries a teacher's name, mobile, identity and positional titles, all
 * as strings.
 */
package com.almetra.business.account.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

public class TeacherInfoResponse extends BaseResponse<TeacherInfoResponse.Data> {

    public class Data implements Serializable{
        public String name;
        public String mobile;
        public String identity;
        public String positionalTitles;
    }


}
