/*
 * Records which keyed guides have been shown as boolean flags in a separate preferences file, so
 * they survive the account wipe in AccountManager.clearSession.
 */
package com.almetra.business.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.SharedPreferencesCompat.EditorCompat;

import com.almetra.SchoolPlusApp;

public class GuideCacheManage {

    private static final String GUIDE_PREF_NAME = "guide_data";

    private static SharedPreferences getPrefs() {
        return SchoolPlusApp.getInstance()
                .getSharedPreferences(GUIDE_PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Editor getEditor() {
        return getPrefs().edit();
    }

    public static void markGuided(String key) {
        Editor editor = getEditor();
        editor.putBoolean(key, true);
        EditorCompat.getInstance().apply(editor);
    }

    /**
     * Unknown keys read as false; markGuided stores true with an asynchronous apply.
     */
    public static boolean isGuided(String key) {
        return getPrefs().getBoolean(key, false);
    }

}
