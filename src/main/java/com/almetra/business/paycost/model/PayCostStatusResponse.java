/*
 * Response whose data is one page of student rows. Each row carries the student's name, the paid
 * and unpaid totals shown in the list headers, and Parent entries with name, relationship, avatar,
 * time and status text.
 */
package com.almetra.business.paycost.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PayCostStatusResponse extends BaseResponse<List<PayCostStatusResponse.Data>> {
    public class Data implements Serializable{
        public String studentName;
        public String studentBuyCount;
        public String parentBuyCount;
        public String studentUnBuyCount;
        public List<Parent> parent;
    }

    public class Parent implements Serializable{
        public String studentName;
        public String relationship;//与学生的关系
        public String parentAvatar;
        public String createTime;
        public String status;//缴费状态
    }
}
