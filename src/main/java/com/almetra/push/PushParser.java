/*
 * Turns the JSON extra of a tapped push into navigation: msg_type picks the destination, and
 * msg_id names the item for the types that need one. Unknown types and unreadable JSON fall back
 * to starting the app's launch activity.
 */
package com.almetra.push;

import android.content.Intent;

import com.almetra.SchoolPlusApp;
import com.almetra.arouter.RouterManager;
import com.almetra.business.main.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushParser {

    /**
     * 点击推送消息
     */
    public static void handlePush(String extra) {
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // Both fields are required even when the type ignores msg_id; a missing field throws
            // JSONException, and the app is simply launched.
            int type = jsonObject.getInt("msg_type");
            String businessId = jsonObject.getString("msg_id");

            // For example, {"msg_type":5,"msg_id":"42"} opens exam detail 42, while type 7 opens
            // the main screen at its index tab.
            switch (type) {
                case 1:
                    launchApp();
                    break;
                case 2:
                    RouterManager.openNoticeDetail(businessId, false);
                    break;
                case 3:
                    RouterManager.openClassCircleDetail(businessId, false, true);
                    break;
                case 4:
                    RouterManager.openExamList();
                    break;
                case 5:
                    RouterManager.openExamDetail(businessId);
                    break;
                case 6:
                    RouterManager.openPayCostList();
                    break;
                case 7:
                    RouterManager.openMainIndexAtPosition(MainActivity.TAB_INDEX);
                    break;
                default:
                    launchApp();
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            launchApp();
        }
    }

    private static void launchApp() {
        try {
            Intent launchIntentForPackage = SchoolPlusApp.getInstance().getPackageManager().getLaunchIntentForPackage("com.almetra");
            // Starting an activity from the application context needs NEW_TASK; if the launch
            // intent is null or the start fails, the exception is only printed.
            launchIntentForPackage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            SchoolPlusApp.getInstance().startActivity(launchIntentForPackage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
