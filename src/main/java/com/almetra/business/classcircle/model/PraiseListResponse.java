/*
 * Maps a list of entries that each hold only a parent name and a head picture link.
 */
package com.almetra.business.classcircle.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PraiseListResponse extends BaseResponse<List<PraiseListResponse.Data>> {

    public class Data implements Serializable {
        public String parentName;
        public String headPicUrl;
    }
}
