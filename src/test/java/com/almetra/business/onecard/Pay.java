package com.almetra.business.onecard;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.view.RechargeVerifyCodeView;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Predicate;

import stubserver.Store;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the one-card and fee tests. */
public final class Pay {

    private Pay() {
    }

    /** Logs in and waits until the main screen knows the member's memberships. */
    public static Activity home(String mobile, boolean teacher) {
        Activity main = Host.logIn(mobile, teacher);
        Host.waitUntil(() -> AccountManager.getUserVipInfo() != null);
        return main;
    }

    /** The home tile 一卡通 of a one-card member: the one-card home once its balance shows. */
    public static Activity oneCard(Activity main) {
        Host.click(main.findViewById(R.id.menu_card));
        Activity index = Host.followNext();
        Host.waitUntil(() -> text(index).contains("元"));
        return index;
    }

    /** Opens the main screen's tab (0 home, 1 discover, 2 chat, 3 mine) and waits for the view. */
    public static View tab(Activity main, int tab, int viewId) {
        Host.click(((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(tab));
        Host.waitUntil(() -> main.findViewById(viewId) != null);
        return main.findViewById(viewId);
    }

    /** What the activity's window shows. */
    public static String text(Activity activity) {
        return Host.screenText(activity.getWindow().getDecorView());
    }

    public static void shows(Activity activity, String text) {
        Host.waitUntil(() -> text(activity).contains(text));
    }

    /** The first visible view under the root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE || match.test(root)) {
            return root.getVisibility() == View.VISIBLE ? root : null;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), match);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static View withText(View root, String text) {
        return find(root, v -> v instanceof TextView && text.equals(((TextView) v).getText().toString()));
    }

    /** Taps the text as a finger would: the click goes to the nearest clickable view holding it. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        Host.click(view);
    }

    /** Waits for the Alipay order, then for the billing SDK's answer to reach the screen. */
    public static void billingAnswered() throws InterruptedException {
        Host.waitUntil(() -> !rows("alipayOrders", "memberId", "m1").isEmpty());
        Thread.sleep(500);
        Host.idle(0);
    }

    /** Clicks the view until it no longer answers with the refusal (a toast), e.g. while a code is on its way. */
    public static void clickUntilAccepted(View view, String refusal) {
        Host.waitUntil(() -> {
            ShadowToast.reset();
            Host.click(view);
            return !refusal.equals(ShadowToast.getTextOfLatestToast());
        });
    }

    /** Waits until the dialog on top shows the text. */
    public static void dialogShows(String text) {
        Host.waitUntil(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && Host.screenText(d.getWindow().getDecorView()).contains(text);
        });
    }

    /** Clicks the button of the dialog on top. */
    public static void clickDialog(String button) {
        Host.click(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    private static Store store() {
        return Host.server().store();
    }

    public static JsonObject row(String table, String id) {
        synchronized (store()) {
            return store().get(table, id);
        }
    }

    public static List<JsonObject> rows(String table, String field, String value) {
        synchronized (store()) {
            return store().where(table, field, value);
        }
    }

    public static void add(String table, Object... fields) {
        synchronized (store()) {
            store().add(table, Store.obj(fields));
        }
    }

    /** Gives the member a bound card, unsigned for withholding. */
    public static void addCard(String memberId, String bank, String cardNo, String mobile) {
        add("bankCards", "memberId", memberId, "bankName", bank, "cardNo", cardNo, "cardType", "储蓄卡",
                "mobile", mobile, "hasDeductContract", "0");
    }

    /** The SMS code popup once it shows. */
    public static RechargeVerifyCodeView codePopup() {
        Host.waitUntil(Pay::codePopupShowing);
        return (RechargeVerifyCodeView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static boolean codePopupShowing() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing();
    }

    /** Types the SMS code the stand-in sent to the mobile (or, if wrong, another one) into the SMS popup. */
    public static void enterCode(String mobile, boolean right) {
        RechargeVerifyCodeView popup = codePopup();
        String code = Host.server().lastSmsCode(mobile);
        popup.getVerifyCodeView().setText(right ? code : code.equals("000000") ? "111111" : "000000");
        Host.idle(0);
    }
}
