/*
 * Wraps one-card info: the balance and card number as strings, plus the archive-card flag.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * 一卡通数据
 */
public class OneCardInfoResponse extends BaseResponse<OneCardInfoResponse.Data> {

    public class Data implements Serializable {
        public String balance;//余额
        public String cardNo;
        public String backupFlag;//当前卡是否是存档卡：1 是

        /**
         * True only for the exact string "1"; null counts as not archived.
         */
        public boolean isBackup(){
            return "1".equals(backupFlag);
        }
    }

}
