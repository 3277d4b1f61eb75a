/*
 * Builds signed request parameters for the backend. Each builder adds the fixed client fields, and
 * the two body builders also add the account fields from AccountManager. The builder then walks
 * the TreeMap in key order concatenating values, appends the secret and the timestamp, and stores
 * the MD5 hex of that string under sign. buildSignedBody and buildSignedBodyWithPic wrap the map
 * in a JSON body, signParams only fills in the caller's map, and toMultipartParts turns a map into
 * form-data parts without signing. The caller's map is changed in place.
 */
package com.almetra.utils;

import android.text.TextUtils;

import com.almetra.SchoolPlusApp;
import com.almetra.business.account.AccountManager;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * Request Post  构造请求参数.
 * 1. 版本号、系统类型、时间戳、渠道号。
 * 2. userUUID、token、schoolId、relationId、role 由AccountManager 填充
 * 3. TreeMap数据，排序。
 */

public class HttpUtils {


    /**
     * 在HTTP请求作为key=value形式添加以下参数。
     */
    private final static String KEY_SYSTEM = "system";  //系统类型
    private final static String KEY_CHANNEL = "channel"; //渠道
    private final static String KEY_VERSION  ="version"; //版本号
    private final static String KEY_TIMESTAMP = "timestamp"; //时间戳
    private final static String KEY_SIGN = "sign";  //签名

    private final static String CHANNEL_ID = "3"; //渠道号

    /**
     * An empty value means the version has not been read yet or the last read failed, so the next
     * call looks it up again.
     */
    private static String cachedVersionName = "";

    private static final String SIGN_SECRET = "YOUR_SIGN_SALT";

    /**
     * The TreeMap sorts keys in case-sensitive natural order, so the signature depends on key
     * order, not insertion order. For a caller key "a" the values are joined as a, channel,
     * relationId, role, schoolId, system, token, userUUID, version.
     */
    public static RequestBody buildSignedBody(TreeMap<String, String> validateData) {
        validateData.put(KEY_SYSTEM, "Android");
        validateData.put(KEY_CHANNEL, CHANNEL_ID);
        validateData.put(KEY_VERSION, getAppVersionName());
        validateData.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        // These overwrite any values the caller put under the same keys.
        validateData.put("userUUID", AccountManager.getMid());
        validateData.put("token", AccountManager.getToken());
        validateData.put("schoolId", AccountManager.getSchoolId());
        validateData.put("relationId", AccountManager.getRelationId());
        // The role is "1" for a teacher and "0" otherwise.
        validateData.put("role", AccountManager.isTeacher() ? "1" : "0");

        Iterator<String> iterator = validateData.keySet().iterator();
        StringBuilder builder = new StringBuilder();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // "key" and timestamp are left out of the join, and the timestamp is appended after
            // the secret instead. A null value is appended as the text "null".
            if (key.equals("key") || key.equals(KEY_TIMESTAMP)) continue;
            builder.append(validateData.get(key));
        }
        builder.append(SIGN_SECRET);
        builder.append(validateData.get(KEY_TIMESTAMP));
        // The signature is the 32-character lowercase hex MD5 of the UTF-8 bytes.
        String sign = md5Hex(builder.toString(), "UTF-8");
        validateData.put(KEY_SIGN,sign);
        JSONObject jsonObject = new JSONObject(validateData);
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }
    /**
     * Same steps as buildSignedBody, but values may be any object and are appended through
     * toString.
     */
    public static RequestBody buildSignedBodyWithPic(TreeMap<String, Object> validateData) {
        validateData.put(KEY_SYSTEM, "Android");
        validateData.put(KEY_CHANNEL, CHANNEL_ID);
        validateData.put(KEY_VERSION, getAppVersionName());
        validateData.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));
        validateData.put("userUUID", AccountManager.getMid());
        validateData.put("token", AccountManager.getToken());
        validateData.put("schoolId", AccountManager.getSchoolId());
        validateData.put("relationId", AccountManager.getRelationId());
        validateData.put("role", AccountManager.isTeacher() ? "1" : "0");

        Iterator<String> iterator = validateData.keySet().iterator();
        StringBuilder builder = new StringBuilder();
        state: while (iterator.hasNext()) {
            String key = iterator.next();
            // "picData" is also left out, so the image payload is neither hashed nor part of the
            // signature.
            if (key.equals("key") || key.equals(KEY_TIMESTAMP) ||key.equals("picData") ) continue state;
            builder.append(validateData.get(key));
        }
        builder.append(SIGN_SECRET);
        builder.append(validateData.get(KEY_TIMESTAMP));
        String sign = md5Hex(builder.toString(), "UTF-8");
        validateData.put(KEY_SIGN,sign);
        JSONObject jsonObject = new JSONObject(validateData);
        return RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
    }
    /**
     * Each entry becomes a form-data part and a null value becomes an empty string; no common
     * fields or signature are added.
     */
    public static Map<String, RequestBody> toMultipartParts(Map<String, String> validateData) {
        Map<String, RequestBody> multiMap = new HashMap<>();
        Iterator<String> iterator = validateData.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            MediaType mediaType = MediaType.parse("multipart/form-data");
            RequestBody param = RequestBody.create(mediaType, validateData.get(key) == null ? "" : validateData.get(key));
            multiMap.put(key, param);
        }
        return multiMap;
    }
    /**
     * 对所有参数进行签名计算，计算后将签名值添加到参数中
     * @param validateData
     */
    public static void signParams(TreeMap<String, String> validateData) {
        validateData.put(KEY_SYSTEM, "Android");
        validateData.put(KEY_CHANNEL, CHANNEL_ID);
        validateData.put(KEY_VERSION, getAppVersionName());
        validateData.put(KEY_TIMESTAMP, String.valueOf(System.currentTimeMillis()));

        Iterator<String> iterator = validateData.keySet().iterator();
        StringBuilder builder = new StringBuilder();

        while (iterator.hasNext()) {
            String key = iterator.next();
            if (key.equals("key") || key.equals(KEY_TIMESTAMP)) continue;
            builder.append(validateData.get(key));
        }

        builder.append(SIGN_SECRET);
        builder.append(validateData.get(KEY_TIMESTAMP));

        String sign = md5Hex(builder.toString(), "UTF-8");
        validateData.put(KEY_SIGN,sign);
    }
    private static String md5Hex(String key, String charsetName) {
        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(key.getBytes(charsetName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] byteArray = md.digest();
        StringBuffer md5StrBuff = new StringBuffer();

        for (int i = 0; i < byteArray.length; i++) {
            // A byte below 0x10 gives a single hex digit, so a leading zero is added: 0x0a becomes
            // "0a", which keeps the output at two characters per byte.
            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1) {
                md5StrBuff.append("0");
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            } else {
                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
            }
        }

        return md5StrBuff.toString();
    }
    /**
     * 获取应用版本号，获取成功后缓存，获取不到时返回空串
     */
    private static String getAppVersionName() {

        // Once a non-empty version is cached, no further package lookup is made.
        if (TextUtils.isEmpty(cachedVersionName)) {
            String versionName = "";
            try {
                versionName = SchoolPlusApp.getInstance().getPackageManager().
                        getPackageInfo(SchoolPlusApp.getInstance().getPackageName(), 0).versionName;

                // A null or empty versionName returns "" without caching, so a later call tries
                // again.
                if (null == versionName || versionName.length() <= 0) {
                    return "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cachedVersionName = versionName;
            return versionName;
        }
        return cachedVersionName;
    }
}
