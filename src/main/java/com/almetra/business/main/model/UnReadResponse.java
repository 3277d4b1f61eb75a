package com.almetra.business.main.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * Counts behind the home page's "new" markers: unreceipted notices and unpaid items.
 */
public class UnReadResponse extends BaseResponse<UnReadResponse.Data> {

    public class Data implements Serializable {

        public int noticeCount;
        public int unpaidCount;
    }
}
