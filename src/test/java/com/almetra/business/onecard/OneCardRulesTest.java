package com.almetra.business.onecard;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.EditText;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.activity.PayActivity;
import com.almetra.business.onecard.activity.RechargeSuccessActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneCardRulesTest {

    /**
     * Reuses OneCardTest's parent, so the store rows these tests read belong to member m1, whose
     * card row is c1001.
     */
    private static final String PARENT = OneCardTest.PARENT;

    @Test
    public void rechargeNeedsAnAmountWithinTheCardsLimitAndTheRightSmsCode() {
        // A limit of 150 falls between the two amounts tried below: 200 is refused for exceeding
        // it, while 100 passes and reaches the SMS step.
        Pay.row("bankChannels", "bk1").addProperty("singleLimitQuickPay", "150");
        Activity recharge = OneCardTest.openRecharge(Pay.oneCard(Pay.home(PARENT, false)));
        View confirm = recharge.findViewById(R.id.recharge_confirm);
        Host.click(confirm);
        // With no amount picked, confirm is refused by a toast at once, so no wait is needed.
        assertEquals("请选择充值金额", ShadowToast.getTextOfLatestToast());

        Host.click(recharge.findViewById(R.id.money_200));
        Host.click(confirm);
        // This refusal is awaited rather than asserted at once. No SMS popup may open, so a limit
        // refusal never asks for a code.
        Host.waitUntil(() -> "超出该银行卡单笔支付限额".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        Host.click(recharge.findViewById(R.id.money_100));
        Host.click(confirm);
        Pay.enterCode(PARENT, false);
        Pay.dialogShows("验证码错误");
        // After a wrong code the error dialog replaces the popup, and nothing is charged: the
        // balance stays 56.50.
        assertFalse(Pay.codePopupShowing());
        Pay.clickDialog("确定");
        assertEquals("56.50", Pay.row("campusCards", "c1001").get("balance").getAsString());

        String sent = Host.server().lastSmsCode(PARENT);
        Host.click(confirm);
        assertTrue(Pay.codePopupShowing());
        assertEquals(sent, Host.server().lastSmsCode(PARENT));
        Pay.enterCode(PARENT, true);
        assertTrue(Host.followNext() instanceof RechargeSuccessActivity);
        // The right code adds the 100 picked above: 56.50 + 100 = 156.50.
        assertEquals("156.50", Pay.row("campusCards", "c1001").get("balance").getAsString());
    }

    @Test
    public void aSchoolWhoseCardServiceIsDownOrInBackupRefusesWithItsMessages() throws Exception {
        // Pointing guardian g1 at student 3001 makes school 3's settings apply. The card home then
        // shows this student's balance, 30.00.
        Pay.row("guardians", "g1").addProperty("studentId", "3001");
        // With cardService "1" the card home still opens with its balance, but shows an error tip
        // and refuses recharge with a dialog, starting no activity.
        Pay.row("schools", "3").addProperty("cardService", "1");
        Activity main = Pay.home(PARENT, false);
        Activity index = Pay.oneCard(main);
        assertTrue(Pay.text(index).contains("30.00元"));
        assertTrue(index.findViewById(R.id.onecard_error_tip).isShown());
        Host.click(index.findViewById(R.id.recharge_container));
        Pay.dialogShows("一卡通服务器连接异常，当前无法充值");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The change to "0" takes effect on the next tile click with no new login. The card screen
        // opens, shows a dialog that cannot be dismissed, and finishes when its button is pressed.
        Pay.row("schools", "3").addProperty("cardService", "0");
        Host.click(main.findViewById(R.id.menu_card));
        Activity down = Host.followNext();
        Pay.dialogShows("一卡通服务器异常，请稍后再试");
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        Pay.clickDialog("确定");
        assertTrue(down.isFinishing());

        // The main screen's refresh listener is read from SwipeRefreshLayout's private mListener
        // and called directly, so no swipe gesture is needed. The test then waits until
        // AccountManager reports the one card invalid.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) Pay.find(main.getWindow().getDecorView(), v -> v instanceof SwipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        Host.waitUntil(AccountManager::isOneCardInvalid);
        Host.click(main.findViewById(R.id.menu_card));
        // Once the account holds that flag, the tile refuses with a third message and opens
        // nothing, unlike the "0" case, which first opened the card screen.
        Pay.dialogShows("一卡通服务升级中，敬请期待");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void bindingACardChecksThePhoneTheCardAndTheSmsCode() {
        Activity main = Pay.home(PARENT, false);
        Host.click(Pay.tab(main, MainActivity.TAB_MINE, R.id.manage_bank_card));
        Activity list = Host.followNext();
        Host.click(list.findViewById(R.id.add_bank));
        Activity bind = Host.followNext();
        View confirm = bind.findViewById(R.id.confirm_bind_bank);
        View getCode = bind.findViewById(R.id.bind_bank_get_verification_code);
        EditText code = bind.findViewById(R.id.bind_bank_verification_code);
        String loginCode = Host.server().lastSmsCode(PARENT);

        // The seven-digit mobile is too short, which both checks below refuse.
        OneCardTest.fill(bind, "6200000011112222", "1380000");
        // Confirm stays disabled while the code field is empty, and the next assertions show it
        // enabling once the field has any text.
        assertFalse(confirm.isEnabled());
        Host.click(getCode);
        assertEquals("请输入正确手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(loginCode, Host.server().lastSmsCode(PARENT));
        code.setText("123456");
        assertTrue(confirm.isEnabled());
        Host.click(confirm);
        // Confirm checks the phone again, with its own toast that differs by one character from
        // the get-code toast above.
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) bind.findViewById(R.id.bind_bank_phone)).setText(PARENT);
        Host.click(getCode);
        Host.waitUntil(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sent = Host.server().lastSmsCode(PARENT);
        code.setText(sent);
        Host.click(confirm);
        // Even with the right code, the first card number is refused as unsupported, so the bank
        // check comes after the code step.
        Host.waitUntil(() -> "暂不支持该银行卡".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) bind.findViewById(R.id.bind_bank_id)).setText("6225880099887766");
        // Any code other than the one sent will do: 111111 if 000000 was sent, else 000000 (a sent
        // 482913 gives 000000).
        code.setText(sent.equals("000000") ? "111111" : "000000");
        Host.click(confirm);
        Host.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(bind.isFinishing());
        // The member keeps only the one card it already had, so neither failed attempt bound
        // anything.
        assertEquals(1, Pay.rows("bankCards", "memberId", "m1").size());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void theGoodsPayStepRefusesAWrongSmsCodeAndAnUnpaidAlipayOrder() throws Exception {
        Activity main = Pay.home(OneCardTest.PARENT, false);
        Host.click(main.findViewById(R.id.menu_goods));
        Activity list = Host.followNext();
        Pay.shows(list, "研学保险");
        Pay.tap(list, "研学保险");
        Activity detail = Host.followNext();
        Host.click(detail.findViewById(R.id.buy_now));
        Activity pay = Host.followNext();
        // The goods purchase uses the shared PayActivity, which preselects the member's bank card
        // and shows the 30.00 price.
        assertTrue(pay instanceof PayActivity);
        Pay.shows(pay, "工商银行");
        assertTrue(Pay.text(pay).contains("¥30.00"));

        Host.click(pay.findViewById(R.id.pay_confirm));
        Pay.enterCode(OneCardTest.PARENT, false);
        Pay.dialogShows("验证码错误");
        Pay.clickDialog("确定");
        // A wrong code creates no goods order for commodity gd3.
        assertTrue(Pay.rows("goodsOrders", "commodityId", "gd3").isEmpty());

        Host.waitUntil(() -> pay.findViewById(R.id.alipay_container).isShown());
        Host.click(pay.findViewById(R.id.alipay_pay_way));
        // The pause of just over a second before the second pay_confirm click matches
        // PayCostRulesTest.tapConfirm.
        Thread.sleep(1100);
        Host.click(pay.findViewById(R.id.pay_confirm));
        Pay.billingAnswered();
        // This class installs no PayTask shadow, unlike AlipayPaidTest, and the Alipay order stays
        // unpaid, so no success screen starts and no goods order is written.
        assertFalse(Pay.rows("alipayOrders", "memberId", "m1").get(0).get("paid").getAsBoolean());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(Pay.rows("goodsOrders", "commodityId", "gd3").isEmpty());
        // The unpaid Alipay order still points at the goods through refId gd3.
        assertEquals("gd3", Pay.rows("alipayOrders", "memberId", "m1").get(0).get("refId").getAsString());
    }
}
