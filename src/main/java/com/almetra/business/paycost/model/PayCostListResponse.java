/*
 * Response whose data is a list of expense items, each row carrying display text and a status
 * code. needPay is true only for status "0" and isOverdue only for "3", so any other code, null
 * included, makes both false.
 */
package com.almetra.business.paycost.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class PayCostListResponse extends BaseResponse<List<PayCostListResponse.Data>> {
    public class Data implements Serializable{
        public String id;
        public String title;
        public String endDate;
        public String amountStr;
        public String remerk;
        public String expenseStatus;//缴费状态，0：未缴费，3：已过期
        public String expenseStatusStr;

        public boolean needPay() {
            return "0".equals(expenseStatus);
        }

        public boolean isOverdue() {
            return "3".equals(expenseStatus);
        }
    }
}
