/*
 * Shared steps for the account tests: they drive the login screens through Host, type into fields,
 * wait for toasts and dialogs, pick a school in the picker, and read rows back from the server's
 * store. The login steps build on each other. openLogin reaches the login screen, logInToIdentity
 * requests a code and types the one the server recorded, and choose taps an identity on the screen
 * that follows. waitForToast resets the latest toast after seeing it, so a later wait for the same
 * text needs a new toast.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.host.Host;
import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.robolectric.Shadows.shadowOf;

/** Steps of the account screens that several tests take. */
final class Steps {

    private Steps() {
    }

    static Activity openLogin() {
        Host.launch();
        Host.idle(1000);
        Host.click(Host.follow().findViewById(R.id.guide_skip));
        return Host.followNext();
    }

    /** Logs in with the SMS code the stand-in sent; returns the identity chooser. */
    static Activity logInToIdentity(String mobile) {
        Activity login = openLogin();
        type(login, R.id.edittext_login_phone, mobile);
        Host.click(login.findViewById(R.id.textview_login_get_verification_code));
        // The sent-code toast is awaited before lastSmsCode is read, so the code typed belongs to
        // this request.
        waitForToast("短信验证码已发送");
        type(login, R.id.edittext_login_verification_code, Host.server().lastSmsCode(mobile));
        Host.click(login.findViewById(R.id.textview_login));
        return Host.followNext();
    }

    /** Chooses the identity and goes on; returns the next screen. */
    static Activity choose(Activity identity, int choice) {
        // choice is a view id on the identity screen. The same textview_login id then serves as
        // that screen's button for going on.
        Host.click(identity.findViewById(choice));
        Host.click(identity.findViewById(R.id.textview_login));
        return Host.followNext();
    }

    static void tab(Activity main, int index) {
        Host.click(((ViewGroup) main.findViewById(R.id.main_tab_container)).getChildAt(index));
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitForToast(String text) {
        Host.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting here means the next wait for the same text cannot pass on this old toast.
        ShadowToast.reset();
    }

    static void clickFor(View view, String toast) {
        Host.click(view);
        waitForToast(toast);
    }

    static void search(Activity picker, String query) {
        type(picker, R.id.query, query);
        ((EditText) picker.findViewById(R.id.query)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Picks the named school in the picker the field opens (after the search, if any); returns the picker. */
    static Activity pickSchool(Activity caller, int field, String query, String school) {
        Host.click(caller.findViewById(field));
        // The request intent is taken before following the picker, because receiveResult below
        // must get the intent the caller started for a result.
        Intent asked = shadowOf(caller).peekNextStartedActivityForResult().intent;
        Activity picker = Host.follow();
        ListView list = picker.findViewById(R.id.lv_schoolList);
        // Waits for the first load so the search, if any, and the row lookup run on loaded data.
        Host.waitUntil(() -> list.getAdapter().getCount() > 0);
        if (query != null) {
            search(picker, query);
        }
        // populateItems lays out the ListView's children. Only laid-out rows are searched, and
        // every row whose name matches is clicked.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (school.equals(text(list.getChildAt(i), R.id.tv_schoolName))) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        // Robolectric does not deliver activity results by itself. The picker's result code and
        // intent are handed to the caller here, and idle lets the caller handle them.
        shadowOf(caller).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Host.idle(0);
        return picker;
    }

    /** The view under root whose text is exactly the given text, or null. */
    static View withText(View root, String text) {
        // Depth-first, with the root tested before its children in order, so the first match in
        // layout order wins.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits for a showing dialog with the message. */
    static Dialog waitForDialog(String message) {
        // All three conditions must hold at once. No dialog, a dismissed one, or one with other
        // text keeps the wait going.
        Host.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), message) != null);
        return ShadowDialog.getLatestDialog();
    }

    static void answerDialog(String message, String button) {
        Host.click(withText(waitForDialog(message).getWindow().getDecorView(), button));
    }

    /** A key of the stand-in's first row where field = value; null without one. */
    static String stored(String table, String field, String value, String key) {
        // Reads under the store's own lock, as the class circle helpers also do.
        synchronized (Host.server().store()) {
            JsonObject row = Host.server().store().first(table, field, value);
            return row == null ? null : row.get(key).getAsString();
        }
    }
}
