/*
 * Page payload for the school notice list, loaded by NoticeListPresenter and bound row by row in
 * NoticeListItemView.
 */
package com.almetra.business.notice.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class NoticeListResponse extends BaseResponse<List<NoticeListResponse.Data>> {
    public class Data implements Serializable {
        public String title;
        public String content;
        public long id;
        //1：已读
        public int isRead;
        //通知发布时间
        public String publishTime;
        //通知类型
        public int type;
    }
}
