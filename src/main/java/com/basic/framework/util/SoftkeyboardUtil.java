/*
 * Hides or shows the soft keyboard through the system InputMethodManager; the Activity overload
 * finds the focused view and hands it to the View overload, which uses that view's window token.
 */
package com.basic.framework.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SoftkeyboardUtil {

    /**
     * Hides the keyboard that the activity's focused view opened, if any.
     */
    public static void hideSoftKeyboard(Activity activity) {
        // With nothing focused there is no keyboard to close, so the call does nothing.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            hideSoftKeyboard(focus);
        }
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            // Flags 0 means the hide is not limited to keyboards that were shown implicitly.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showSoftKeyboard(View view) {
        // The view is focused first so the keyboard opens for it; SHOW_IMPLICIT makes it an
        // implicit request.
        view.requestFocus();
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
