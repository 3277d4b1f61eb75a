package com.almetra.business.main.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * Banners of the home page header: picture and the page a tap opens.
 */
public class BannerListResponse extends BaseResponse<List<BannerListResponse.Data>> {

    public class Data implements Serializable {

        public String picUrl;
        public String h5url;
    }
}
