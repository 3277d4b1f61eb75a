/*
 * Keeps the signed-in account as static state. Ids, token, Huanxin credentials, login and user
 * type and named values go to one private preferences file, and several are mirrored in static
 * fields that getters fill lazily. User and VIP info live only in memory. Login is judged from
 * mid, token and a success flag together. The logout paths and the kick-out dialog all wipe memory
 * and the file, then route to login.
 */
package com.almetra.business.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v4.content.SharedPreferencesCompat.EditorCompat;
import android.text.TextUtils;
import android.util.Log;

import com.basic.framework.util.TextUtil;
import com.basic.framework.widget.NormalDialog;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.almetra.SchoolPlusApp;
import com.almetra.arouter.RouterManager;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.classcircle.model.AttachUplodDataBean;
import com.almetra.business.main.model.UserVipInfoResponse;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.MainThreadUtils;
import com.almetra.utils.ToastUtil;

import java.util.HashMap;

public class AccountManager {

    /**
     * Every key here, and any name passed to putCachedValue, lives in this one file, so
     * clearSession's clear() erases them all together.
     */
    private static final String PREF_NAME = "account_share_data";
    private static final String MID_KEY = "account_mid_key";
    private static final String HUANXIN_ID_KEY = "account_huanxin_key";
    private static final String HUANXIN_PASSWORD_KEY = "password_huanxin_key";
    private static final String TOKEN_KEY = "account_token_key";
    private static final String JPUSH_KEY = "account_jpush_key";
    private static final String LOGIN_TYPE_KEY = "account_login_type_key";

    /**
     * Holds the same string as JPUSH_KEY, so both constants address one preference entry.
     */
    private static final String JPUSH_SWITCH_KEY = "account_jpush_key";
    private static final String LOGIN_RESPONSE_KEY = "account_login_response_key";
    private static final String LOGIN_SUCCESS_KEY = "account_login_success_key";
    private static final String LOGIN_SCHOOL_ID_KEY = "account_login_school_id_key";
    private static final String LOGIN_RELATION_ID_KEY = "account_login_relation_id_key";
    private static final String USER_TYPE_KEY = "account_user_type_key";
    private static final String UPLOAD_FILE_STATE_KEY = "account_upload_file_state_key";
    private static final String ATTACH_UPLOAD_DATA_KEY = "account_attach_upload_data_key";
    private static final String PUBLISH_SCOPE_KEY = "account_publish_scope_key";
    private static final String TAGS_KEY = "account_tags_key";
    /**
     * 教师
     */
    public static final int TYPE_TEACHER = 1;
    /**
     * 家长
     */
    public static final int TYPE_STUDENT = 2;
    /**
     * Zero means not yet loaded: getLoginType reads preferences whenever this is not positive, and
     * clearSession sets it back to 0.
     */
    private static int loginType;
    /**
     * For mid, huanxinId, huanxinPassword and token, an empty string means not loaded, so their
     * getters fall back to preferences. After clearSession both sources are empty, and the getters
     * return an empty string.
     */
    private static String mid;
    private static String huanxinId;
    private static String huanxinPassword;
    private static String token;
    /**
     * Memory only and never written to preferences, so it is null after a process restart until
     * setUserInfo runs again.
     */
    private static UserInfoResponse.Data userInfo;
    private static UserVipInfoResponse.Data userVipInfo;

    private static String pendingValue;
    /**
     * Memory copy of values written through putCachedValue; it starts empty in each process, so
     * reads then come from preferences.
     */
    private static HashMap<String, String> cachedValues = new HashMap<>();

    private static SharedPreferences getPrefs() {
        return SchoolPlusApp.getInstance()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    private static Editor getEditor() {
        return getPrefs().edit();
    }

    /**
     * The static field changes at once and apply queues the disk write, so getMid sees the new
     * value before it reaches the file.
     */
    public static void setMid(String vmid) {
        mid = vmid;
        Editor editor = getEditor();
        editor.putString(MID_KEY, vmid);
        EditorCompat.getInstance().apply(editor);
    }

    public static void setSchoolId(String schoolId) {
        Editor editor = getEditor();
        editor.putString(LOGIN_SCHOOL_ID_KEY, schoolId);
        EditorCompat.getInstance().apply(editor);
    }

    public static void setRelationId(String relationId) {
        Editor editor = getEditor();
        editor.putString(LOGIN_RELATION_ID_KEY, relationId);
        EditorCompat.getInstance().apply(editor);
    }

    public static String getSchoolId() {
        return getPrefs().getString(LOGIN_SCHOOL_ID_KEY, "");
    }

    public static String getRelationId() {
        return getPrefs().getString(LOGIN_RELATION_ID_KEY, "");
    }

    public static void setLoginSuccess(boolean isLoginSuccess) {
        Editor editor = getEditor();
        editor.putBoolean(LOGIN_SUCCESS_KEY, isLoginSuccess);
        EditorCompat.getInstance().apply(editor);
    }

    public static boolean isLoginSuccess() {
        return getPrefs().getBoolean(LOGIN_SUCCESS_KEY, false);
    }

    public static void setHuanxinId(String id) {
        huanxinId = id;
        Editor editor = getEditor();
        editor.putString(HUANXIN_ID_KEY, id);
        EditorCompat.getInstance().apply(editor);
    }

    public static String getHuanxinId() {
        if (!TextUtils.isEmpty(huanxinId)) {
            return huanxinId;
        }
        huanxinId = getPrefs().getString(HUANXIN_ID_KEY, "");
        return huanxinId;
    }

    public static void setHuanxinPassword(String password) {
        huanxinPassword = password;
        Editor editor = getEditor();
        editor.putString(HUANXIN_PASSWORD_KEY, password);
        EditorCompat.getInstance().apply(editor);
    }

    /**
     * A null response is ignored and leaves any earlier saved JSON in place.
     */
    public static void saveLoginResponse(RegisterResponse response) {
        if (response == null) {
            return;
        }
        Gson gson = new Gson();
        String responseJson = gson.toJson(response);
        Editor editor = getEditor();
        editor.putString(LOGIN_RESPONSE_KEY, responseJson);
        EditorCompat.getInstance().apply(editor);
    }

    /**
     * With nothing saved, the stored string is empty, which Gson parses to null, so callers get
     * null rather than an empty object.
     */
    public static RegisterResponse getLoginResponse() {
        String responseJson = getPrefs().getString(LOGIN_RESPONSE_KEY, "");
        Gson gson = new Gson();
        return gson.fromJson(responseJson, RegisterResponse.class);
    }

    /**
     * Removes the entry with a synchronous commit, unlike the setters here, which use apply.
     */
    public static void clearLoginResponse() {
        getEditor().remove(LOGIN_RESPONSE_KEY).commit();
    }

    public static String getHuanxinPassword() {
        if (!TextUtils.isEmpty(huanxinPassword)) {
            return huanxinPassword;
        }
        huanxinPassword = getPrefs().getString(HUANXIN_PASSWORD_KEY, "");
        return huanxinPassword;
    }

    /**
     * Checks memory first and falls back to preferences when the memory value is missing or empty.
     * For example, putCachedValue(k, "") puts "" in the map, so the lookup falls through and
     * preferences also return "". Unknown names give an empty string.
     */
    public static String getCachedValue(String name) {
        String value = cachedValues.get(name);
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return getPrefs().getString(name, "");
    }

    /**
     * Writes memory and preferences together, so later reads in this process are served from the
     * map.
     */
    public static void putCachedValue(String name, String value) {
        cachedValues.put(name, value);
        Editor editor = getEditor();
        editor.putString(name, value);
        EditorCompat.getInstance().apply(editor);
    }

    public static void setUploadFileState(String state) {
        putCachedValue(UPLOAD_FILE_STATE_KEY, state);
    }

    public static String getUploadFileState() {
        return getCachedValue(UPLOAD_FILE_STATE_KEY);
    }

    /**
     * Null when no attachment data is stored, because the empty default parses to null.
     */
    public static AttachUplodDataBean getAttachUploadData() {
        return new Gson().fromJson(getCachedValue(ATTACH_UPLOAD_DATA_KEY), AttachUplodDataBean.class);
    }

    /**
     * Both copies must go; clearing only the file would let the map keep serving the old value.
     */
    public static void clearAttachUploadData() {
        cachedValues.remove(ATTACH_UPLOAD_DATA_KEY);
        EditorCompat.getInstance().apply(getEditor().remove(ATTACH_UPLOAD_DATA_KEY));
    }

    public static void setPublishScope(String scope) {
        putCachedValue(PUBLISH_SCOPE_KEY, scope);
    }

    public static void saveTags(String tagsJson) {
        putCachedValue(TAGS_KEY, tagsJson);
    }

    public static String getMid() {
        if (!TextUtils.isEmpty(mid)) {
            return mid;
        }
        mid = getPrefs().getString(MID_KEY, "");
        return mid;
    }

    public static void setToken(String tokenValue) {
        token = tokenValue;
        Editor editor = getEditor();
        editor.putString(TOKEN_KEY, tokenValue);
        EditorCompat.getInstance().apply(editor);
    }

    public static String getToken() {
        if (!TextUtils.isEmpty(token)) {
            return token;
        }
        token = getPrefs().getString(TOKEN_KEY, "");
        return token;
    }

    /**
     * Stored apart from loginType; getUserType returns 0 when never set, and isTeacher and
     * isParent do not read it.
     */
    public static void setUserType(int userTypeValue) {
        Editor editor = getEditor();
        editor.putInt(USER_TYPE_KEY, userTypeValue);
        EditorCompat.getInstance().apply(editor);
    }

    public static int getUserType() {
        return getPrefs().getInt(USER_TYPE_KEY, 0);
    }

    /**
     * Built only from in-memory user info, with the branch chosen by login type. A teacher with
     * name A and title B gives "A-B"; a parent with student name A and relationship B gives "A-B".
     * If either part is empty, or user info is unset, the result is "".
     */
    public static String getUserDisplayName() {
        if (getUserInfo() != null) {
            UserInfoResponse.Data userInfo = getUserInfo();
            String userName = "";
            if (AccountManager.isTeacher()) {
                //老师
                if (!TextUtil.isEmptyOrNull(userInfo.teacherName)
                        && !TextUtil.isEmptyOrNull(userInfo.positionalTitles)) {
                    //如果名称和职务都不为空
                    userName = userInfo.teacherName + "-" + userInfo.positionalTitles;
                }
            } else {
                //学生
                if (!TextUtil.isEmptyOrNull(userInfo.studentName)
                        && !TextUtil.isEmptyOrNull(userInfo.relationship)) {
                    //如果名称和关系都不为空
                    userName = userInfo.studentName + "-" + userInfo.relationship;
                }
            }
            return userName;
        }
        return "";
    }

    public static UserInfoResponse.Data getUserInfo() {
        return userInfo;
    }

    public static void setUserInfo(UserInfoResponse.Data data) {
        userInfo = data;
    }

    public static UserVipInfoResponse.Data getUserVipInfo() {
        return userVipInfo;
    }

    public static void setUserVipInfo(UserVipInfoResponse.Data data) {
        userVipInfo = data;
    }

    /**
     * Each VIP check reports false until setUserVipInfo has supplied data.
     */
    public static boolean isOneCardVip() {
        if (userVipInfo == null) {
            return false;
        }

        return userVipInfo.isOneCardVip();
    }

    public static boolean isOneCardInvalid() {
        if (userVipInfo == null) {
            return false;
        }

        return userVipInfo.isOneCardInvalid();
    }

    public static boolean isScoreVip() {
        if (userVipInfo == null) {
            return false;
        }

        return userVipInfo.isScoreVip();
    }

    /**
     * Falls back to a fixed text when no VIP info is loaded.
     */
    public static String getOneCardVipText() {
        if (userVipInfo != null) {
            return userVipInfo.getOneCardVipInfo();
        }
        return "当前无有效权益";
    }

    public static String getScoreVipText() {
        if (userVipInfo != null) {
            return userVipInfo.getScoreVipInfo();
        }
        return "当前无有效权益";
    }

    public static String getLoginMobile() {
        if (userInfo == null || userInfo.loginMobile == null) {
            return "";
        } else {
            return userInfo.loginMobile;
        }
    }

    //获取用户输入的身份证号码
    public static String getIdentityCard() {
        // Only a missing user maps to "". The chosen field, identity for teachers or childIdCard
        // for parents, is returned as is and may be null.
        if (userInfo == null) {
            return "";
        } else {
            if (isTeacher()) {
                return userInfo.identity;
            } else {
                return userInfo.childIdCard;
            }
        }
    }

    public static void setJpushEnabled(boolean value) {
        Editor editor = getEditor();
        editor.putBoolean(JPUSH_SWITCH_KEY, value);
        EditorCompat.getInstance().apply(editor);
    }

    /**
     * Defaults to false when the switch was never written, or after clearSession has wiped the
     * file.
     */
    public static boolean isJpushEnabled() {
        return getPrefs().getBoolean(JPUSH_SWITCH_KEY, false);
    }

    /**
     * All three must hold. For example, a stored mid and token with the success flag never set
     * still counts as logged out.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getMid())
                && !TextUtils.isEmpty(getToken())
                && isLoginSuccess();
    }

    public static boolean isHuanxinLoggedIn() {
        return !TextUtils.isEmpty(getHuanxinId())
                && !TextUtils.isEmpty(getHuanxinPassword());
    }

    /**
     * Matches the exact route strings of the login and school or student binding screens; any
     * other string, including null, gives false.
     */
    public static boolean isLoginRoute(String route) {
        return "/account/login".equals(route)
                || "/account/login_identity_chose".equals(route)
                || "/account/teacher_login".equals(route)
                || "/account/AssociateSchoolAc".equals(route)
                || "/account/AssociateStudentAc".equals(route)
                || "/account/BindSchoolAndStudentAc".equals(route)
                || "/account/chose_identity".equals(route)
                || "/account/SelecteSchoolActivity".equals(route);
    }

    /**
     * 获取登录类型
     */
    public static int getLoginType() {
        // Caches the stored value on first read. With nothing stored the default is TYPE_STUDENT,
        // so after clearSession the next call returns 2 and isParent becomes true.
        if (AccountManager.loginType > 0) {
            return AccountManager.loginType;
        }
        AccountManager.loginType = getPrefs().getInt(LOGIN_TYPE_KEY, AccountManager.TYPE_STUDENT);
        return AccountManager.loginType;
    }

    /**
     * 保存登录类型
     */
    public static void setLoginType(int type) {
        AccountManager.loginType = type;
        Editor editor = getEditor();
        editor.putInt(LOGIN_TYPE_KEY, AccountManager.loginType);
        EditorCompat.getInstance().apply(editor);
    }

    /**
     * 是否是老师
     */
    public static boolean isTeacher() {
        return getLoginType() == TYPE_TEACHER;
    }

    /**
     * 是否是家长
     */
    public static boolean isParent() {
        return getLoginType() == TYPE_STUDENT;
    }

    /**
     * Clears local state and opens login with NEW_TASK and CLEAR_TASK, without signing out of
     * Huanxin. The clear runs first, so the login route starts from a logged-out state.
     */
    public static void logoutAndRestart() {
        clearSession();
        HuanXinUserManager.clearAll();
        RouterManager.openLoginWithFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Local state is cleared only after the Huanxin logout succeeds, and that work is posted to
     * the main thread before routing. On error the session is kept and a toast is shown instead.
     */
    public static void logoutFromHuanxin() {
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                MainThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        clearSession();
                        HuanXinUserManager.clearAll();
                        RouterManager.openLoginWithFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        Log.d("TAG", "logout onSuccess");
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
                Log.d("TAG", "logout onProgress");
            }

            @Override
            public void onError(int code, String message) {
                Log.d("TAG", "logout onError： code -> " + code + "    message -> " + message);
                ToastUtil.showToast("网络异常，请稍后再试");
            }
        });
    }

    /**
     * Removes every entry in the account preferences file, including login type, school id, the
     * push switch, the saved login response, Huanxin credentials and putCachedValue entries. The
     * memory fields huanxinId and huanxinPassword are reset as well, so their getters return ""
     * until they are set again.
     */
    private static void clearSession() {
        // The static fields are reset before the file, and commit, not apply, means the file is
        // already empty when the caller opens the login screen.
        mid = "";
        token = "";
        huanxinId = "";
        huanxinPassword = "";
        loginType = 0;
        userInfo = null;
        userVipInfo = null;
        cachedValues.clear();
        Editor editor = getEditor();
        editor.clear();
        editor.commit();
    }

    /**
     * Called by BaseCallback when a response carries error code 3.
     */
    public static void notifyLoggedInElsewhere() {
        showKickOutDialog("您的账号已在其他客户端登录");
    }

    /**
     * Runs on the main thread and builds the dialog on the current activity. It cannot be
     * cancelled, so the confirm button, which performs the logout, is the only way out.
     */
    private static void showKickOutDialog(final String msg) {
        MainThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = SchoolPlusApp.getInstance().getCurrentActivity();
                NormalDialog.Builder builder = new NormalDialog.Builder(activity);
                NormalDialog dialog = builder.setCancelable(false).setMessage(msg)
                        .setOnConfirmListener(new NormalDialog.onConfirmListener() {
                            @Override
                            public void onConfirm(Dialog dialog) {
                                // The Huanxin logout is not awaited: its callbacks only log, and
                                // the local session is wiped right after the call whatever its
                                // outcome.
                                EMClient.getInstance().logout(true, new EMCallBack() {
                                    @Override
                                    public void onSuccess() {
                                        Log.d("TAG", "EMClient logout onSuccess");
                                    }

                                    @Override
                                    public void onProgress(int progress, String status) {
                                        Log.d("TAG", "EMClient logout onProgress");
                                    }

                                    @Override
                                    public void onError(int code, String message) {
                                        Log.d("TAG", "EMClient logout onError： code -> " + code + "    message -> " + message);
                                    }
                                });
                                // clearSession then wipes the whole file anyway, so the push
                                // switch reads false afterwards either way.
                                setJpushEnabled(false);
                                clearSession();
                                HuanXinUserManager.clearAll();
                                RouterManager.openLoginWithFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            }
                        }).create();
                dialog.show();
            }
        });
    }
}
