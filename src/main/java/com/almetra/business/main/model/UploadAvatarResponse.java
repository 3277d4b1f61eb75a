package com.almetra.business.main.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * Result of an avatar upload: the new avatar's URL.
 */
public class UploadAvatarResponse extends BaseResponse<UploadAvatarResponse.Data> {

    public class Data implements Serializable {

        public String headPicUrl;
    }
}
