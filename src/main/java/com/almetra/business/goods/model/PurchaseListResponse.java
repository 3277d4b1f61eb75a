/*
 * Holds a purchase list reply: one Data row per student with purchase counts as strings, and a
 * nested list of Parent entries shown beneath that student.
 */
package com.almetra.business.goods.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PurchaseListResponse extends BaseResponse<List<PurchaseListResponse.Data>> {

    public class Data implements Serializable {
        public String studentName, studentBuyCount, studentUnBuyCount, parentBuyCount;
        public List<Parent> parent;
    }

    public class Parent implements Serializable {
        public String parentAvatar, studentName, relationship, status, createTime;
    }


}
