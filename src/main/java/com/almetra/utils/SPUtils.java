/*
 * Typed get and put wrappers over one private SharedPreferences file. Every write takes a fresh
 * editor, changes one key or clears all of them, and saves through
 * SharedPreferencesCompat.applyOrCommit. That call invokes apply by reflection and, if the
 * invocation throws, falls back to commit on a new background thread. Writers return early on a
 * null context and contains returns false, while the getters and getAll have no null check.
 */
package com.almetra.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.Executors;

public class SPUtils {
    private static final String SHARE_DATA_NAME = "school_share_data";

    /**
     * Every method goes through this one named file in private mode.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(SHARE_DATA_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static void putString(Context context, String key, String value) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putString(key, value);
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    /**
     * The getters need a non-null context, and a key stored with a different type throws
     * ClassCastException from SharedPreferences.
     */
    public static String getString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(key, value);
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getInt(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putBoolean(key, value);
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putFloat(Context context, String key, float value) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putFloat(key, value);
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    public static float getFloat(Context context, String key, float defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getFloat(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putLong(key, value);
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    public static long getLong(Context context, String key, long defaultValue) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getLong(key, defaultValue);
    }

    /**
     * Removing a key that is not present leaves the file unchanged.
     */
    public static void remove(Context context, String key) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.remove(key);
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    /**
     * clear() drops every key in this preferences file, not just the ones written through this
     * class.
     */
    public static void clear(Context context) {
        if (context == null) return;
        SharedPreferences.Editor editor = getEditor(context);
        editor.clear();
        SharedPreferencesCompat.applyOrCommit(editor);
    }

    public static boolean contains(Context context, String key) {
        if (context == null) return false;
        SharedPreferences prefs = getPrefs(context);
        return prefs.contains(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getAll();
    }

    private static class SharedPreferencesCompat {
        /**
         * The method is looked up once, when the nested class loads; it is null if Editor has no
         * apply method.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                return SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException e) {
            }
            return null;
        }

        // 优先通过反射调用apply，调用失败时在后台线程中commit
        static void applyOrCommit(final SharedPreferences.Editor editor) {
            try {
                // apply updates the in-memory values at once and writes to disk asynchronously, so
                // the caller is not blocked.
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                }
            } catch (Exception e) {
                // The fallback commit runs on a new single-thread executor for each failure, so
                // the caller does not wait for the disk write.
                Executors.newSingleThreadExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        editor.commit();
                    }
                });
            }
        }
    }
}
