/*
 * Detail payload for one notice, which NoticeDetailPresenter passes to its view after the detail
 * query succeeds.
 */
package com.almetra.business.notice.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

public class NoticeDetailResponse extends BaseResponse<NoticeDetailResponse.Data> {
    public class Data implements Serializable {
        public String title;
        public String content;
        public String id;
        //发送时间
        public String publishTime;
        //是否已读
        public String isRead;
        //类型
        public int type;
    }
}
