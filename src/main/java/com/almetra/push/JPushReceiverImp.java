/*
 * Logs JPush broadcasts by action and passes notification taps on to PushParser. onReceive picks
 * the branch from the intent action. formatExtras builds a readable dump of the extras, but only
 * when logging is on. handleNotificationOpened forwards the raw extra JSON string. Every message
 * goes through log, which drops empty tags and empty messages.
 */
package com.almetra.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.basic.framework.util.LoggerUtils;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiverImp extends BroadcastReceiver {
    private final String tag = "JPush";

    @Override public void onReceive(Context context, Intent intent) {
        // Any exception thrown while reading extras or handling a tap is printed and swallowed, so
        // the receiver always returns normally.
        try {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // Extras are formatted only when logging is enabled, so the JSON parsing in
            // formatExtras is skipped otherwise.
            if (LoggerUtils.enabled && bundle != null) {
                log(tag, "[MyReceiver] onReceive - " + action + ", extras: " + formatExtras(bundle));
            }
            // Only NOTIFICATION_OPENED acts on the message; the other known actions just log their
            // value, and any other action is logged as unhandled.
            if ("cn.jpush.android.intent.REGISTRATION".equals(action)) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                log(tag, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(action)) {
                log(tag, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(action)) {
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                log(tag, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(action)) {
                handleNotificationOpened(bundle);
                log(tag, "[MyReceiver] 用户点击打开了通知");
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(action)) {
                log(tag, "[MyReceiver] 用户收到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(action)) {
                // The connection state is read from the intent itself and defaults to false when
                // absent.
                log(tag, "[MyReceiver] " + action + " connected state change to " + intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false));
            } else {
                log(tag, "[MyReceiver] Unhandled intent - " + action);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 打印所有的 intent extra 数据
    private String formatExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        // Each known key is read with its own getter: the notification id as an int, the
        // connection flag as a boolean, and everything else as a string.
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value: " + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value: " + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA is logged and skipped. Otherwise each top-level JSON
                // key gets its own line; for example {"msg_type":2} gives
                // "key:cn.jpush.android.EXTRA, value: [msg_type - 2]".
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    log(tag, "This message has no Extra data");
                    continue;
                }
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String extraKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" + extraKey + " - " + json.optString(extraKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed EXTRA JSON is logged and the loop goes on with the remaining keys;
                    // lines already appended stay.
                    log(tag, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    // 用户点击通知后交给PushParser处理
    private void handleNotificationOpened(Bundle bundle) {

        try {
            if (bundle != null) {
                // The extra string is passed on as received; if it is malformed, PushParser falls
                // back to opening the app.
                String extra = bundle.getString("cn.jpush.android.EXTRA");
                log(tag, "[MyReceiver] 接收到推送下来的通知的extra data: " + extra);
                PushParser.handlePush(extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // log
    private void log(String tag, String string) {
        // Empty messages or tags never reach LoggerUtils.debug; whether the rest is printed is up
        // to LoggerUtils.
        if (!TextUtils.isEmpty(string) && !TextUtils.isEmpty(tag)) {
            LoggerUtils.debug(tag, string);
        }
    }
}
