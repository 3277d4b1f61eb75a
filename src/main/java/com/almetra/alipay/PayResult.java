package com.almetra.alipay;

import java.util.Map;

/**
 * The answer of an Alipay app payment (PayTask.payV2): resultStatus ("9000" paid, "6001" cancelled,
 * ...) and result (the JSON the payment returned, empty when none).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
