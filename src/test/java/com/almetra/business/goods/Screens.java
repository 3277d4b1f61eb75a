package com.almetra.business.goods;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.host.Host;
import com.almetra.widget.verifycode.VerificationCodeView;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the goods, notice and score tests share: read a screen, tap the row that shows a text. */
public final class Screens {

    private Screens() {
    }

    public static String text(Activity activity) {
        return Host.screenText(activity.getWindow().getDecorView());
    }

    /** Waits until the screen shows the text. */
    public static void await(Activity activity, String expected) {
        Host.waitUntil(() -> text(activity).contains(expected));
    }

    /** The visible text view whose text is exactly this, or null. */
    public static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the nearest clickable view around the text (a list row, a tab, a button). */
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("not on screen: " + text + "\n" + text(activity));
        }
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        Host.click(view);
    }

    /** The texts of the dialog on screen, or "" when none is showing. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? Host.screenText(dialog.getWindow().getDecorView()) : "";
    }

    /** Clicks the button of the dialog on screen that shows this text. */
    public static void tapDialog(String text) {
        Host.click(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    /** Types the SMS code the stand-in sent to the mobile into the pay screen's code popup. */
    public static void enterSmsCode(String mobile) {
        Host.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        VerificationCodeView code = popup.getContentView().findViewById(R.id.verify_code_view);
        code.getEditText().setText(Host.server().lastSmsCode(mobile));
    }
}
