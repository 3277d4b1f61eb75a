package com.almetra.business.onecard;

import com.almetra.business.onecard.activity.RechargeSuccessActivity;
import com.almetra.host.Host;
import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The Alipay stand-in set to paid from this test only: a Robolectric shadow of PayTask that marks the
 * order paid at the backend stand-in and answers "9000" with the order's trade number. The shadow
 * gives this class its own sandbox (and the host its own backend stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AlipayPaidTest.PaidPayTask.class)
public class AlipayPaidTest {

    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
            String no = orderInfo.replaceAll(".*out_trade_no=([^&]*).*", "$1");
            Host.server().payAlipayOrder(no);
            Map<String, String> result = new HashMap<>();
            result.put("resultStatus", "9000");
            result.put("result", "{\"alipay_trade_app_pay_response\":{\"out_trade_no\":\"" + no + "\"}}");
            return result;
        }
    }

    @Test
    public void rechargeByAlipaySucceedsOnlyWithThePaidBillingResult() throws Exception {
        OneCardTest.payByAlipay();
        assertTrue(Host.followNext() instanceof RechargeSuccessActivity);
        assertTrue(Pay.rows("alipayOrders", "memberId", "m1").get(0).get("paid").getAsBoolean());
        assertEquals("156.50", Pay.row("campusCards", "c1001").get("balance").getAsString());
    }
}
