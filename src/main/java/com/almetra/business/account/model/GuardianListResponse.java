/*
 * Base response whose data is a list of guardians, each with mobile, relation, name and head
 * picture URL as strings.
 */
package com.almetra.business.account.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GuardianListResponse extends BaseResponse<List<GuardianListResponse.Data>> {

    public class Data implements Serializable{
        public String mobile;
        public String relation;
        public String name;
        public String headPicUrl;
    }
}
