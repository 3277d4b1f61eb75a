package com.almetra.business.main.model;

import android.text.TextUtils;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * One page of news items.
 */
public class InfoListResponse extends BaseResponse<List<InfoListResponse.Data>> {

    public class Data implements Serializable {

        public String title;
        public String publishTime;
        public String mainPicUrl;
        /**
         * 2 shows the tag label on the row.
         */
        public int type;
        public String detailUrl;
        public String shareContent;

        /**
         * 2 for an item with a main picture (image row), 1 otherwise (text row).
         */
        public int itemType() {
            return TextUtils.isEmpty(mainPicUrl) ? 1 : 2;
        }
    }
}
