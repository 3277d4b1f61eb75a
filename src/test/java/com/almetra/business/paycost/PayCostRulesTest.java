package com.almetra.business.paycost;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.almetra.R;
import com.almetra.business.onecard.Pay;
import com.almetra.host.Host;
import com.almetra.widget.web.AlipayWebViewActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test here runs on a screen 2000dp tall.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class PayCostRulesTest {

    /**
     * This test has no assertion and passes if nothing throws. Host.leaveBeforeReplies is used
     * right after opening the fee pay screen and again after opening the recharge screen.
     */
    @Test
    public void leavingThePayScreensBeforeTheirRepliesArriveIsHarmless() throws Exception {
        Activity main = Pay.home(PayCostTest.PARENT, false);
        Activity list = PayCostTest.feeList(main);
        Host.click(PayCostTest.row(list, "2024秋季学期午餐费").findViewById(R.id.go_pay_cost_status));
        Host.leaveBeforeReplies(Host.server().store());
        Host.click(Pay.oneCard(main).findViewById(R.id.recharge_container));
        Host.leaveBeforeReplies(Host.server().store());
    }

    @Test
    public void aFeeIsPaidOnlyWithAWithholdingCardItsAgreementAndTheRightSmsCode() throws Exception {
        // bc1 is made unsigned and a second unsigned card is added, so paying by bank first needs
        // the agreement and the SMS code.
        Pay.row("bankCards", "bc1").addProperty("hasDeductContract", "0");
        Pay.addCard("m1", "建设银行", "6217001234567890123", PayCostTest.PARENT);
        Activity list = PayCostTest.feeList(Pay.home(PayCostTest.PARENT, false));
        View expired = PayCostTest.row(list, "2023春季研学费");
        // An expired fee's row hides its pay button and is labelled as expired.
        assertFalse(expired.findViewById(R.id.go_pay_cost_status).isShown());
        assertTrue(Pay.text(list).contains("已过期"));

        Activity pay = PayCostTest.payFee(list, "2024秋季学期午餐费");
        Host.waitUntil(() -> pay.findViewById(R.id.alipay_container).isShown());
        // With no pay way clicked, confirm opens the Alipay web cashier, so Alipay is the option
        // selected at this point.
        Host.click(pay.findViewById(R.id.pay_confirm));
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent cashier = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlipayWebViewActivity.class.getName(), cashier.getComponent().getClassName());
        JsonObject order = Pay.rows("alipayOrders", "memberId", "m1").get(0);
        // The cashier URL ends with the id of the Alipay order just created, and that order is
        // still unpaid.
        assertTrue(cashier.getStringExtra("url").endsWith(order.get("id").getAsString()));
        assertFalse(order.get("paid").getAsBoolean());

        Host.click(pay.findViewById(R.id.bank_pay_way));
        tapConfirm(pay);
        // The bank way is refused until the withholding agreement box is ticked.
        assertEquals("请勾选同意代扣协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) pay.findViewById(R.id.cb_checkbox)).setChecked(true);
        tapConfirm(pay);
        Pay.enterCode(PayCostTest.PARENT, false);
        Pay.dialogShows("验证码错误");
        Pay.clickDialog("确定");
        // After a wrong code bc1 is still unsigned and no expense order exists for fee x1.
        assertEquals("0", Pay.row("bankCards", "bc1").get("hasDeductContract").getAsString());
        assertTrue(Pay.rows("expenseOrders", "expenseId", "x1").isEmpty());

        Host.click(pay.findViewById(R.id.other_bank_container));
        Activity picker = Host.followNext();
        Pay.shows(picker, "建设银行");
        // Row 1 is the card added above, after bc1.
        Host.click(((LinearLayout) picker.findViewById(R.id.bank_list_container)).getChildAt(1));
        tapConfirm(pay);
        // This card was added unsigned just like bc1, which went on to the SMS step, yet it is
        // refused outright as not usable for withholding.
        assertEquals("该银行卡不支持缴费代扣，请绑定其他代扣卡", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bindingAWithholdingCardChecksEachFieldTheCardTheAgreementAndTheSmsCode() {
        Activity list = PayCostTest.feeList(Pay.home(PayCostTest.OTHER_PARENT, false));
        Activity bind = PayCostTest.bindWithhold(list);
        View getCode = bind.findViewById(R.id.bind_bank_get_verification_code);
        EditText cardNo = bind.findViewById(R.id.bind_bank_id);
        EditText phone = bind.findViewById(R.id.bind_bank_phone);
        View confirm = bind.findViewById(R.id.confirm_bind_bank);
        cardNo.setText("");
        Host.click(getCode);
        // Asking for a code with an empty card number is refused at once with a toast.
        assertEquals("银行卡号不能为空", ShadowToast.getTextOfLatestToast());
        cardNo.setText("6217001234567890123");
        phone.setText("1360000");
        Host.click(getCode);
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
        phone.setText(PayCostTest.OTHER_PARENT);
        Host.click(getCode);
        // For a withholding bind the bank is checked when a code is requested, before any SMS is
        // sent.
        Host.waitUntil(() -> "该银行卡不支持缴费代扣，请绑定其他代扣卡".equals(ShadowToast.getTextOfLatestToast()));

        cardNo.setText("6212260000000001");
        ((EditText) bind.findViewById(R.id.bind_bank_verification_code)).setText("123456");
        Host.click(confirm);
        assertEquals("请勾选同意代扣协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) bind.findViewById(R.id.cb_checkbox)).setChecked(true);
        Host.click(confirm);
        // A typed code is not enough; confirm first requires that a code was requested, and the
        // only request so far was refused.
        assertEquals("请先获取短信验证码", ShadowToast.getTextOfLatestToast());
        Host.waitUntil(() -> {
            Host.click(getCode);
            return !Pay.rows("contracts", "memberId", "m3").isEmpty();
        });
        String sent = Host.server().lastSmsCode(PayCostTest.OTHER_PARENT);
        ((EditText) bind.findViewById(R.id.bind_bank_verification_code)).setText(sent.equals("000000") ? "111111" : "000000");
        // Retries confirm while the app still answers that no code was requested.
        Pay.clickUntilAccepted(confirm, "请先获取短信验证码");
        Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The wrong code leaves the bind screen open and m3 without any bank card.
        assertTrue(Pay.rows("bankCards", "memberId", "m3").isEmpty());
    }

    /**
     * Pauses for just over a second before clicking pay_confirm, for confirms that follow an
     * earlier click in the same test.
     */
    private static void tapConfirm(Activity pay) throws InterruptedException {
        Thread.sleep(1100);
        Host.click(pay.findViewById(R.id.pay_confirm));
    }
}
