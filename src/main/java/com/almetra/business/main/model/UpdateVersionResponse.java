package com.almetra.business.main.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * Version check result. updateStatus: 0 no update, 1 optional, 2 forced.
 */
public class UpdateVersionResponse extends BaseResponse<UpdateVersionResponse.Data> {

    public class Data implements Serializable {

        public int updateStatus;
        public String content;
        public String downloadUrl;
    }
}
