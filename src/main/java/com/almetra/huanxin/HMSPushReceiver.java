/*
 * Receives the Huawei push token. If the token is usable, it hands it to the Hyphenate client to
 * register with the chat server; if not, it logs a failure.
 */
package com.almetra.huanxin;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.hyphenate.chat.EMClient;
import com.hyphenate.util.EMLog;

/*
 接收华为推送的Token
 */
public class HMSPushReceiver extends PushReceiver {
    @Override
    public void onToken(Context context, String token, Bundle extras) {

        // A null token and an empty token both go to the failure branch, so nothing is sent to the
        // server.
        if (token != null && !token.equals("")) {
            //获取到HMS的Token
            EMLog.d("HWHMSPush", "register huawei hms push token success token:" + token);
            // 调用方法将token传给平台
            EMClient.getInstance().sendHMSPushTokenToServer("YOUR_HMS_APP_ID", token);

        } else {
            EMLog.e("HWHMSPush", "register huawei hms push token fail!");

        }
    }
}
