/*
 * Wraps the chat account payload in BaseResponse; Data carries the account, password, nickname and
 * avatar URL as strings.
 */
package com.almetra.huanxin;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

public class HuanXinAccountResponse extends BaseResponse<HuanXinAccountResponse.Data> {

    public class Data implements Serializable {

        public String account;

        public String headPicUrl;

        public String nickName;

        public String password;
    }
}
