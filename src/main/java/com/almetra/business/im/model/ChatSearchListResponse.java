/*
 * Response for the fuzzy member search: a list of Data items with account, nickName, headPicUrl
 * and isBind.
 */
package com.almetra.business.im.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class ChatSearchListResponse extends BaseResponse<List<ChatSearchListResponse.Data>> {
    public class Data implements Serializable {
        public String account;
        public String nickName;
        public String headPicUrl;
        /**
         * 是否注册
         * 1-已注册
         */
        public String isBind;

        /**
         * True only for the exact string "1"; a null or any other value, such as "0", returns
         * false.
         */
        public boolean isRegisterForUser(){
            return "1".equals(isBind);
        }
    }
}
