/*
 * Wraps a list of banks with per-transaction and per-day limits, held as strings rather than
 * numbers.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class SupportBankListResponse extends BaseResponse<List<SupportBankListResponse.Data>> {

    public class Data implements Serializable {
        public String bankName;
        public String singleLimit;
        public String singleDayLimit;
    }

}
