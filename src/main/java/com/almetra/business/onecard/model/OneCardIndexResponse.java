/*
 * Wraps the one-card home data: a numeric status type and a content string, both passed through
 * unchanged.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * 一卡通首页数据
 */
public class OneCardIndexResponse extends BaseResponse<OneCardIndexResponse.Data> {

    public class Data implements Serializable {
        public int type;//一卡通状态

        public String content;

    }

}
