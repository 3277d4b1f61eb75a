/*
 * Wraps fee data: a list of amount-range tiers, each with a rate and a fixed fee, plus a
 * description and a free-times count.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 获取费率
 */
public class RateInfoResponse extends BaseResponse<RateInfoResponse.Data> {

    public class Data implements Serializable{
        public List<RateInfo> list;
        public String desc;
        public int freeTimes;
    }

    /**
     * One tier: the start and end amounts are ints and the rate is a float.
     */
    public class RateInfo implements Serializable {
        public int startAmount;//	起始金额
        public int endAmount;//	结束金额
        public float rate;//	倍率
        public int fixdFee;//	固定手续费
    }

}
