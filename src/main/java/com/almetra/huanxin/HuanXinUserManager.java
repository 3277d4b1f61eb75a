/*
 * Keeps chat users by name in a static map and stores them as Gson JSON in one private
 * SharedPreferences file; the same file also holds raw JSON arrays. Reads check the map first,
 * while writes update the map and the file together. Because users and arrays share the file,
 * clearAll wipes both kinds.
 */
package com.almetra.huanxin;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.content.SharedPreferencesCompat;

import com.google.gson.JsonSyntaxException;
import com.hyphenate.easeui.domain.EaseUser;
import com.almetra.SchoolPlusApp;
import com.almetra.utils.GsonClient;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class HuanXinUserManager {
    /**
     * share preference name
     */
    private static final String shareDataName = "huanxin_account_share_data";

    /**
     * Filled only by saveUser; users read back from preferences are not added to it.
     */
    private static HashMap<String, EaseUser> userCache = new HashMap<>();

    private static SharedPreferences getPreferences() {
        return SchoolPlusApp.getInstance()
            .getSharedPreferences(shareDataName, Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    public static EaseUser getUser(String userName) {
        EaseUser user = userCache.get(userName);
        if (user != null) {
            return user;
        }
        SharedPreferences sharedPreferences = getPreferences();
        try {
            // A stored value that isn't valid EaseUser JSON is printed, and the method returns
            // null.
            user = GsonClient.getInstance()
                .getGson()
                .fromJson(sharedPreferences.getString(userName, ""), EaseUser.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * This removes both the stored copy and any cached entry for the same key.
     */
    public static void removeUser(String key) {
        userCache.remove(key);
        SharedPreferences.Editor editor = getEditor();
        editor.remove(key);
        // apply writes in the background, but the map was already updated, so a following getUser
        // sees the change at once.
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void saveUser(String userName, EaseUser user) {
        userCache.put(userName, user);
        SharedPreferences.Editor editor = getEditor();
        String json = GsonClient.getInstance().getGson().toJson(user);
        editor.putString(userName, json);
        SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    public static void saveJsonArray(String key, JSONArray v) {
        // Null or empty arrays are ignored, so they never overwrite an array already stored under
        // that key.
        if (v != null && v.length() > 0) {
            SharedPreferences.Editor editor = getEditor();
            editor.putString(key, v.toString());
            SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
        }
    }

    public static JSONArray getJsonArray(String key) {
        SharedPreferences sharedPreferences = getPreferences();
        String v = sharedPreferences.getString(key, "");
        try {
            // A missing key gives "", which JSONArray rejects, so callers get an empty array
            // instead of an exception.
            return new JSONArray(v);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONArray();
        }
    }

    /**
     * clear preference
     */
    public static void clearAll() {
        userCache.clear();
        SharedPreferences.Editor editor = getEditor();
        editor.clear();
        // Uses commit, which writes at once, unlike the apply used by the other writes.
        editor.commit();
    }
}
