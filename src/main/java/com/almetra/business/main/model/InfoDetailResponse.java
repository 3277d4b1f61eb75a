package com.almetra.business.main.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * One news item: paragraphs separated by "\n" and picture URLs separated by ";".
 */
public class InfoDetailResponse extends BaseResponse<InfoDetailResponse.Data> {

    public class Data implements Serializable {

        public String content;
        public String picUrl;
    }
}
