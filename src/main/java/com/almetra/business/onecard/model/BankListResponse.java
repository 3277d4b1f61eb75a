/*
 * Response that wraps a list of bank card entries; each entry keeps its card details and its
 * quick-pay and deduct-pay limits as strings, plus a deduct-contract flag.
 */
package com.almetra.business.onecard.model;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.onecard.utils.BankMapUtils;

import java.io.Serializable;
import java.util.List;

public class BankListResponse extends BaseResponse<List<BankListResponse.Data>> {

    public class Data implements Serializable {
        public String id;
        public String bankName;
        public String bankLogoUrl;
        public String cardNo;
        public String cardType;
        public String mobile;
        public String singleLimitQuickPay;
        public String singleDayLimitQuickPay;
        public String singleLimitDeductPay;
        public String singleDayLimitDeductPay;
        public int iconRes;

        public String hasDeductContract;//"1"为有签约，其他为无

        /**
         * Only the exact string "1" counts; null or any other value reads as no contract.
         */
        public boolean hasDeductContract(){
            return "1".equals(hasDeductContract);
        }

        /**
         * Looks the icon up from bankName through BankMapUtils on each call, not from the iconRes
         * field.
         */
        public int iconRes() {
            return BankMapUtils.getBankIcon(bankName);
        }
    }

}
