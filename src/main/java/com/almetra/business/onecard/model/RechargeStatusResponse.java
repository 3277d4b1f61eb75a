/*
 * Wraps a recharge status as an integer state code with a message; no mapping of the codes lives
 * here.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;

/**
 * 充值状态信息数据
 */
public class RechargeStatusResponse extends BaseResponse<RechargeStatusResponse.Data> {

    public class Data implements Serializable {
        public int rechargeState;//充值状态
        public String rechargeMessage;//充值描述
    }

}
