package com.almetra.business.onecard;

import android.app.Activity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.onecard.activity.BankListActivity;
import com.almetra.business.onecard.activity.BindBankActivity;
import com.almetra.business.onecard.activity.PayVipSuccessActivity;
import com.almetra.business.onecard.activity.RechargeActivity;
import com.almetra.business.onecard.activity.RechargeSuccessActivity;
import com.almetra.business.onecard.activity.TradeRecordActivity;
import com.almetra.business.onecard.activity.VipPayActivity;
import com.almetra.business.onecard.activity.VipServiceActivity;
import com.almetra.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneCardTest {

    /**
     * Logging in with this mobile acts as member m1, which owns card bc1 and card row c1001; the
     * store queries below use m1.
     */
    static final String PARENT = "13800000001";
    /**
     * Acts as member m3, who has no one-card membership; the membership test gives it a card and
     * checks vips rows for m3.
     */
    static final String OTHER_PARENT = "13600000005";

    @Test
    public void homeShowsTheBalanceAndTheTradeRecords() {
        Activity index = Pay.oneCard(Pay.home(PARENT, false));
        // The screen text is passed as the failure message, so a failed check shows what the
        // window held.
        assertTrue(Pay.text(index), Pay.text(index).contains("56.50元"));
        Host.click(index.findViewById(R.id.record_container));
        Activity records = Host.followNext();
        assertTrue(records instanceof TradeRecordActivity);
        // Waits for one record to appear, then checks the others against a single snapshot of the
        // screen.
        Pay.shows(records, "消费-小卖部");
        String screen = Pay.text(records);
        assertTrue(screen, screen.contains("-28.00元") && screen.contains("+100.00元") && screen.contains("消费-一食堂"));
    }

    @Test
    public void rechargeByCardWithTheSmsCode() {
        Activity main = Pay.home(PARENT, false);
        Activity recharge = openRecharge(Pay.oneCard(main));
        Host.click(recharge.findViewById(R.id.money_200));
        Host.click(recharge.findViewById(R.id.recharge_confirm));
        Pay.enterCode(PARENT, true);
        Activity done = Host.followNext();
        assertTrue(done instanceof RechargeSuccessActivity);
        // The 200 picked is added to the starting balance: 56.50 + 200 = 256.50.
        assertEquals("256.50", Pay.row("campusCards", "c1001").get("balance").getAsString());
        Host.click(done.findViewById(R.id.back_to_index));
        // Returning from the success screen and reopening the card home must show the new balance.
        assertTrue(Pay.text(Pay.oneCard(main)).contains("256.50元"));
    }

    @Test
    public void rechargeByAlipayStaysUnpaid() throws Exception {
        // No PayTask shadow is installed here, so the Alipay order stays unpaid, nothing starts,
        // the recharge screen stays open and the balance keeps its 56.50.
        Activity recharge = payByAlipay();
        assertFalse(Pay.rows("alipayOrders", "memberId", "m1").get(0).get("paid").getAsBoolean());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(recharge.isFinishing());
        assertEquals("56.50", Pay.row("campusCards", "c1001").get("balance").getAsString());
    }

    @Test
    public void listAddAndDeleteBankCards() {
        Activity main = Pay.home(PARENT, false);
        Host.click(Pay.tab(main, MainActivity.TAB_MINE, R.id.manage_bank_card));
        Activity list = Host.followNext();
        assertTrue(list instanceof BankListActivity);
        Pay.shows(list, "工商银行");
        assertTrue(Pay.text(list).contains("银行卡管理"));

        Host.click(list.findViewById(R.id.add_bank));
        Activity bind = Host.followNext();
        assertTrue(bind instanceof BindBankActivity);
        fill(bind, "6217001234567890123", PARENT);
        Host.click(bind.findViewById(R.id.bind_bank_get_verification_code));
        Host.waitUntil(() -> "短信验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.bind_bank_verification_code)).setText(Host.server().lastSmsCode(PARENT));
        Host.click(bind.findViewById(R.id.confirm_bind_bank));
        // A successful bind finishes the bind screen. The list underneath then shows the new bank
        // without being reopened.
        Host.waitUntil(bind::isFinishing);
        Pay.shows(list, "建设银行");
        assertEquals(2, Pay.rows("bankCards", "memberId", "m1").size());

        LinearLayout rows = list.findViewById(R.id.bank_list_container);
        // Row 0 is the card the member started with, bc1; the delete dialog names its bank and the
        // bc1 row is gone afterwards.
        rows.getChildAt(0).performLongClick();
        Pay.dialogShows("你是否删除该工商银行储蓄卡？");
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm));
        Host.waitUntil(() -> rows.getChildCount() == 1);
        assertNull(Pay.row("bankCards", "bc1"));
        assertFalse(Pay.text(list).contains("工商银行"));
    }

    @Test
    public void pickAnotherCardForARecharge() {
        // Added before login, so this card is the second row in the picker below, after the
        // member's first card.
        Pay.addCard("m1", "招商银行", "6225880011223344", PARENT);
        Activity recharge = openRecharge(Pay.oneCard(Pay.home(PARENT, false)));
        Host.click(recharge.findViewById(R.id.other_bank_container));
        Activity picker = Host.followNext();
        Pay.shows(picker, "招商银行");
        assertTrue(Pay.text(picker).contains("选择银行卡"));
        Host.click(((LinearLayout) picker.findViewById(R.id.bank_list_container)).getChildAt(1));
        assertTrue(picker.isFinishing());
        // Picking closes the picker, and the recharge screen shows the chosen card masked down to
        // its last four digits.
        Pay.shows(recharge, "**** **** **** 3344");
        Host.click(recharge.findViewById(R.id.money_100));
        Host.click(recharge.findViewById(R.id.recharge_confirm));
        Pay.codePopup();
        String cardId = Pay.rows("bankCards", "bankName", "招商银行").get(0).get("id").getAsString();
        // Only the SMS popup is opened; the pay order is already written by then and must carry
        // the picked card's id.
        assertEquals(cardId, Pay.rows("payOrders", "memberId", "m1").get(0).get("bankCardId").getAsString());
    }

    @Test
    public void aParentWithoutTheMembershipBuysItByCardWithTheSmsCode() {
        // The card is added before login so the membership pay screen can preselect it, as the
        // later check for its bank shows.
        Pay.addCard("m3", "建设银行", "6217001234567890123", OTHER_PARENT);
        Activity main = Pay.home(OTHER_PARENT, false);
        Host.click(main.findViewById(R.id.menu_card));
        Pay.dialogShows("本功能需要开通一卡通权益，是否查看权益详情？");
        Pay.clickDialog("查看");
        Activity service = Host.followNext();
        assertTrue(service instanceof VipServiceActivity);
        Pay.shows(service, "一卡通年度权益");
        Pay.tap(service, "一卡通年度权益");
        Host.click(service.findViewById(R.id.buy_now));
        Activity pay = Host.followNext();
        assertTrue(pay instanceof VipPayActivity);
        Pay.shows(pay, "建设银行");
        assertTrue(Pay.text(pay), Pay.text(pay).contains("¥99.00"));
        Host.click(pay.findViewById(R.id.pay_confirm));
        Pay.enterCode(OTHER_PARENT, true);
        // One vips row of type "1" is written for m3 after the right code.
        assertTrue(Host.followNext() instanceof PayVipSuccessActivity);
        assertEquals(1, Pay.rows("vips", "memberId", "m3").size());
        assertEquals("1", Pay.rows("vips", "memberId", "m3").get(0).get("type").getAsString());
    }

    /**
     * Waits until the recharge screen shows the default bank, so the member's cards have loaded
     * before any amount is picked.
     */
    static Activity openRecharge(Activity index) {
        Host.click(index.findViewById(R.id.recharge_container));
        Activity recharge = Host.followNext();
        assertTrue(recharge instanceof RechargeActivity);
        Pay.shows(recharge, "工商银行");
        return recharge;
    }

    static Activity payByAlipay() throws InterruptedException {
        Activity recharge = openRecharge(Pay.oneCard(Pay.home(PARENT, false)));
        // The Alipay option appears only after the screen has loaded it, so the test waits before
        // choosing it. It then picks 100 and confirms.
        Host.waitUntil(() -> recharge.findViewById(R.id.alipay_container).isShown());
        Host.click(recharge.findViewById(R.id.money_100));
        Host.click(recharge.findViewById(R.id.alipay_pay_way));
        Host.click(recharge.findViewById(R.id.recharge_confirm));
        // Returns once the Alipay order row exists and the SDK's answer has been handled; the
        // callers then check whether that order was paid.
        Pay.billingAnswered();
        return recharge;
    }

    /**
     * Fills card number, holder name, ID number and mobile. The SMS code field is left for the
     * caller.
     */
    static void fill(Activity bind, String cardNo, String mobile) {
        ((EditText) bind.findViewById(R.id.bind_bank_id)).setText(cardNo);
        ((EditText) bind.findViewById(R.id.bind_bank_name)).setText("张建国");
        ((EditText) bind.findViewById(R.id.bind_bank_id_card_number)).setText("110101198201010015");
        ((EditText) bind.findViewById(R.id.bind_bank_phone)).setText(mobile);
    }
}
