/*
 * Wraps a list of one-card transaction records, each one a change type code plus display strings.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 一卡通流水实体
 */
public class TradeRecordResponse extends BaseResponse<List<TradeRecordResponse.Data>> {

    public class Data implements Serializable {
        public int balanceChangeType;//余额变动类型
        public String tradeType;//交易类型
        public String place;//交易地点
        public String tradeTime;//交易时间
        /**
         * Kept as text; nothing here parses the amount.
         */
        public String amount;
    }

}
