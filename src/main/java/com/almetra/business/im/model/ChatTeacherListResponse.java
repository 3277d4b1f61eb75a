/*
 * Response for the teachers of a class; the MEMBER_* constants sit on the outer class while each
 * Data item carries a choseStatus int, which starts at 0, the value of MEMBER_NORMAL.
 */
package com.almetra.business.im.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

public class ChatTeacherListResponse extends BaseResponse<List<ChatTeacherListResponse.Data>> {
    public static final int MEMBER_NORMAL = 0;
    public static final int MEMBER_CHOSE = 1;
    public static final int MEMBER_INCLUDE = 2;

    public class Data implements Serializable{
        public String account;
        public String nickName;
        public String headPicUrl;
        /**
         * 是否注册
         * 1-已注册
         */
        public String isBind;
        public int choseStatus;

        /**
         * Identity is the account alone; nickName, headPicUrl, isBind and choseStatus are ignored,
         * so changing choseStatus keeps equals and hashCode stable.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Data data = (Data) o;
            return Objects.equals(account, data.account);
        }

        @Override
        public int hashCode() {
            return Objects.hash(account);
        }

        public boolean isRegisterForUser(){
            return "1".equals(isBind);
        }
    }
}
