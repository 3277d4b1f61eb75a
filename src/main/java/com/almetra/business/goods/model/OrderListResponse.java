/*
 * Holds an order list reply as a list of Data rows, each carrying order fields as raw strings and
 * turning its numeric status code into a display label.
 */
package com.almetra.business.goods.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class OrderListResponse extends BaseResponse<List<OrderListResponse.Data>> {

    public class Data implements Serializable {
        public String id, type, commodityId, commodityName, mainPicUrl,
                      company, quantity, amount, createTime, status;
        public String amountStr;

        /**
         * Parses status as an integer and maps 0 to 5 to labels, from pending payment through
         * failed. Any other number gives an empty string. Null or non-numeric text such as "abc"
         * makes parseInt throw NumberFormatException, which is caught and logged, and also gives
         * an empty string.
         */
        public String getStatus() {
            String ret = "";
            try {
                switch (Integer.parseInt(status)) {
                    case 0:
                        ret = "待支付";
                        break;
                    case 1:
                        ret = "处理中";
                        break;
                    case 2:
                        ret = "待收货";
                        break;
                    case 3:
                        ret = "已完成";
                        break;
                    case 4:
                        ret = "失效";
                        break;
                    case 5:
                        ret = "失败";
                        break;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            return ret;
        }
    }
}
