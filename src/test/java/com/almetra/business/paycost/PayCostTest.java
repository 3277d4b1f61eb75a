package com.almetra.business.paycost;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.almetra.R;
import com.almetra.business.main.activity.MainActivity;
import com.almetra.business.onecard.Pay;
import com.almetra.business.onecard.activity.BindWithholdBankActivity;
import com.almetra.business.onecard.activity.PayCostPayActivity;
import com.almetra.business.onecard.activity.PayCostSuccessActivity;
import com.almetra.business.paycost.activity.PayCostListActivity;
import com.almetra.business.paycost.activity.PayCostStatusActivity;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PayCostTest {

    /**
     * Acts as member m1 with card bc1; fees it pays are recorded for student 1001.
     */
    static final String PARENT = "13800000001";
    /**
     * Acts as member m3, who starts without a card; fees it pays are recorded for student 1002.
     */
    static final String OTHER_PARENT = "13600000005";

    @Test
    public void aParentPaysAFeeSigningTheWithholdingContractWithTheSmsCode() {
        // bc1 is made unsigned, so this payment must sign the contract through the agreement box
        // and the SMS code.
        Pay.row("bankCards", "bc1").addProperty("hasDeductContract", "0");
        Activity list = feeList(Pay.home(PARENT, false));
        Activity pay = payFee(list, "2024秋季学期午餐费");
        Host.click(pay.findViewById(R.id.bank_pay_way));
        // The lunch fee shows as 680.00 once the bank way is chosen.
        assertTrue(Pay.text(pay), Pay.text(pay).contains("¥680.00"));
        ((CheckBox) pay.findViewById(R.id.cb_checkbox)).setChecked(true);
        Host.click(pay.findViewById(R.id.pay_confirm));
        Pay.enterCode(PARENT, true);
        Activity done = Host.followNext();
        assertTrue(done instanceof PayCostSuccessActivity);
        // After the right code bc1 is signed ("1"), and fee x1's order names student 1001 and card
        // bc1.
        assertEquals("1", Pay.row("bankCards", "bc1").get("hasDeductContract").getAsString());
        JsonObject order = Pay.rows("expenseOrders", "expenseId", "x1").get(0);
        assertEquals("1001", order.get("studentId").getAsString());
        assertEquals("bc1", order.get("bankCardId").getAsString());
        Host.click(done.findViewById(R.id.check_score));
        // The same list activity opened earlier now shows the fee as processing.
        Pay.shows(list, "处理中");
    }

    @Test
    public void aCardPaysAFeeAtASchoolWhoseFeeAlipayChannelIsClosed() throws Exception {
        // Per the test name, this list of Alipay types leaves the fee's Alipay channel closed at
        // school 1.
        Pay.row("schools", "1").add("alipayTypes", Store.arr(Arrays.asList("1", "2", "3")));
        Activity pay = payFee(feeList(Pay.home(PARENT, false)), "2024秋季学期午餐费");
        // The pause and idle let the channel setting reach the screen, so the hidden-container
        // check below cannot pass merely because the screen had not loaded yet.
        Thread.sleep(500);
        Host.idle(0);
        assertFalse(pay.findViewById(R.id.alipay_container).isShown());
        Host.click(pay.findViewById(R.id.pay_confirm));
        // bc1 is not made unsigned here, and confirm goes straight to the success screen with no
        // agreement box ticked and no SMS step.
        assertTrue(Host.followNext() instanceof PayCostSuccessActivity);
        assertEquals("bc1", Pay.rows("expenseOrders", "expenseId", "x1").get(0).get("bankCardId").getAsString());
    }

    @Test
    public void aParentWithoutACardBindsAWithholdingCardWithTheSmsCodeThenPays() throws Exception {
        Host.click(Pay.tab(Pay.home(OTHER_PARENT, false), MainActivity.TAB_DISCOVER, R.id.paycost_container));
        Activity list = Host.followNext();
        Pay.shows(list, "2024秋季学期午餐费");
        Activity bind = bindWithhold(list);
        Host.click(bind.findViewById(R.id.bind_bank_get_verification_code));
        Host.waitUntil(() -> !Pay.rows("contracts", "memberId", "m3").isEmpty());
        ((CheckBox) bind.findViewById(R.id.cb_checkbox)).setChecked(true);
        ((EditText) bind.findViewById(R.id.bind_bank_verification_code)).setText(Host.server().lastSmsCode(OTHER_PARENT));
        // Retries confirm while the app still says no code was requested, then waits for the bind
        // screen to finish.
        Pay.clickUntilAccepted(bind.findViewById(R.id.confirm_bind_bank), "请先获取短信验证码");
        Host.waitUntil(bind::isFinishing);
        assertEquals("1", Pay.rows("bankCards", "memberId", "m3").get(0).get("hasDeductContract").getAsString());

        // Pauses for over a second before the next pay clicks, as tapConfirm does.
        Thread.sleep(1100);
        Activity pay = payFee(list, "2024秋季学期午餐费");
        Host.click(pay.findViewById(R.id.bank_pay_way));
        Host.click(pay.findViewById(R.id.pay_confirm));
        assertTrue(Host.followNext() instanceof PayCostSuccessActivity);
        assertEquals("1002", Pay.rows("expenseOrders", "expenseId", "x1").get(0).get("studentId").getAsString());
    }

    /** From the fee list without a card: the withholding bind screen, its bank picked and its fields filled. */
    static Activity bindWithhold(Activity list) {
        // For a parent without a card, the fee's pay button opens the withholding bind screen
        // instead of the pay screen that payFee expects.
        Host.click(row(list, "2024秋季学期午餐费").findViewById(R.id.go_pay_cost_status));
        Activity bind = Host.followNext();
        assertTrue(bind instanceof BindWithholdBankActivity);
        // Clicks the supported-banks link until its dialog shows; its OK button picks the bank
        // that then appears on the screen.
        Host.waitUntil(() -> {
            Host.click(bind.findViewById(R.id.bind_bank_support));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Host.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(Pay.text(bind).contains("工商银行"));
        ((EditText) bind.findViewById(R.id.bind_bank_id)).setText("6212260000000001");
        ((EditText) bind.findViewById(R.id.bind_bank_name)).setText("刘芳");
        ((EditText) bind.findViewById(R.id.bind_bank_id_card_number)).setText("110101198603030026");
        ((EditText) bind.findViewById(R.id.bind_bank_phone)).setText(OTHER_PARENT);
        return bind;
    }

    @Test
    public void aTeacherSeesWhoPaidAFeeInEachOfHisClasses() {
        // One paid order, for student 1002 by member m3, should make the counts one paid student
        // and one paying parent.
        Pay.add("expenseOrders", "expenseId", "x1", "studentId", "1002", "memberId", "m3", "status", "1", "createTime", "2024-09-06 09:00:00");
        Activity main = Pay.home("13900000003", true);
        Host.click(Pay.tab(main, MainActivity.TAB_DISCOVER, R.id.paycost_container));
        Activity list = Host.followNext();
        assertTrue(list instanceof PayCostListActivity);
        Pay.shows(list, "校服费");
        Host.click(row(list, "2024秋季学期午餐费").findViewById(R.id.pay_cost_status));
        Activity status = Host.followNext();
        assertTrue(status instanceof PayCostStatusActivity);
        Pay.shows(status, "已缴费学生人数：1");
        Pay.shows(status, "已缴费家长人数：1");
        assertTrue(Pay.text(status), Pay.text(status).contains("全部班级") && Pay.text(status).contains("刘小红妈妈"));
        Host.click(status.findViewById(R.id.not_pay_tab));
        // The unpaid tab counts three students across all classes before a class is chosen.
        Pay.shows(status, "未缴费学生人数：3");
        assertTrue(Pay.text(status).contains("孙小刚"));

        Pay.tap(status, "切换班级");
        Activity classes = Host.followNext();
        Pay.shows(classes, "三年级(2)班");
        Pay.tap(classes, "三年级(2)班");
        // Choosing the class narrows the unpaid count to one, and a student from another class no
        // longer shows.
        Pay.shows(status, "未缴费学生人数：1");
        assertFalse(Pay.text(status).contains("张小明"));

        // The recreated screen reopens on the paid tab: the unpaid count text chosen before does
        // not come back.
        Activity rotated = Host.recreate(status);
        Pay.shows(rotated, "已缴费学生人数：");
        assertFalse(Pay.text(rotated), Pay.text(rotated).contains("未缴费学生人数"));
    }

    /**
     * Waits for the lunch fee title, so the fee rows have loaded before any row is looked up.
     */
    static Activity feeList(Activity main) {
        Host.click(main.findViewById(R.id.menu_pay));
        Activity list = Host.followNext();
        assertTrue(list instanceof PayCostListActivity);
        Pay.shows(list, "2024秋季学期午餐费");
        return list;
    }

    /**
     * Climbs from the title's text view up to the first ancestor that holds a pay_cost_status
     * view, which is that fee's row.
     */
    static View row(Activity list, String title) {
        View view = Pay.withText(list.getWindow().getDecorView(), title);
        while (view.findViewById(R.id.pay_cost_status) == null) {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * For a parent with a card, the fee's pay button opens the fee pay screen. The helper returns
     * once the default bank shows.
     */
    static Activity payFee(Activity list, String title) {
        Host.click(row(list, title).findViewById(R.id.go_pay_cost_status));
        Activity pay = Host.followNext();
        assertTrue(pay instanceof PayCostPayActivity);
        Pay.shows(pay, "工商银行");
        return pay;
    }
}
