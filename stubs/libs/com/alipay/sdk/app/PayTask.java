/*
 * Stand-in for the Alipay app-payment SDK (com.alipay.sdk.app.PayTask): this project's own code,
 * written from the app's calls, not the vendor's library. A billing stand-in: it never pays.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers every order as not paid, the way a payment the user cancelled comes back:
     * resultStatus "6001", an empty result and a memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "用户中途取消");
        return result;
    }
}
