/*
 * Wraps the list of rights plans; the VIP fragments render each entry and, when buying, pass its
 * id and amountStr to RouterManager.openVipPay.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class VipServiceResponse extends BaseResponse<List<VipServiceResponse.Data>> {

    public class Data implements Serializable {
        public String id;
        public String name;
        public String amountStr;
        public String equityDayStr;//购买周期
        public String remerk;//购买须知
        public String equityTime;//权益截止时间
    }

}
