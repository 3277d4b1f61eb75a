/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;

public class EaseCommonUtils {

    /** One line that stands for the message in lists and notifications. */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            default:
                return "";
        }
    }

    /**
     * The user's nickname from the app's profile provider (asked in the group's context when
     * groupId is set), else the user name. The callback hears of a profile that arrives later.
     */
    public static String getNickname(String username, String groupId, EaseUI.NickCallback callback) {
        EaseUI.EaseUserProfileProvider provider = EaseUI.getInstance().getUserProfileProvider();
        EaseUser user = provider == null ? null : provider.getUser(username, groupId, groupId != null, callback);
        return user == null || TextUtils.isEmpty(user.getNickname()) ? username : user.getNickname();
    }
}
