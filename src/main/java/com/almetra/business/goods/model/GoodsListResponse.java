/*
 * Models the goods list reply, a list of Data rows, together with the goods type codes used as
 * request filters and their display labels.
 */
package com.almetra.business.goods.model;

import com.almetra.base.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class GoodsListResponse extends BaseResponse<List<GoodsListResponse.Data>> {

    public static final String TYPE_ALL = "99";
    public static final String TYPE_TRAIN = "1";
    public static final String TYPE_SUPPLIES = "2";
    public static final String TYPE_OTHER = "3";

    public class Data implements Serializable {
        public String id, company, name, stock, content, mainPicUrl, sell, amount, type;
        public String isMultiplePurchase; // 是否可以多次购买，1支持多次
        public String isPurchased; // 是否已经购买，1已购买
        public String amountStr;

        /**
         * Flags arrive as strings, and only the exact value "1" counts as true, so null, "0" or
         * any other text reads as false for both flags.
         */
        public boolean isMultiplePurchase() {
            return "1".equals(isMultiplePurchase);
        }

        public boolean isPurchased() {
            return "1".equals(isPurchased);
        }
    }

    /**
     * Any code other than 1, 2 or 3, including TYPE_ALL and null, yields the "全部" (all) label.
     */
    public static String getTypeName(String type) {
        if (TYPE_TRAIN.equals(type)) return "培训类";
        else if (TYPE_SUPPLIES.equals(type)) return "用品类";
        else if (TYPE_OTHER.equals(type)) return "其他";
        else return "全部";
    }
}
