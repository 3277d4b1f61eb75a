/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.model;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;

/**
 * @-mentions in group messages. The chat screen puts the mentioned user ids in the message
 * attribute AT_LIST; a group shows "@" in the conversation list while it has an unread message
 * that mentions the user.
 */
public class EaseAtMessageHelper {
    public static final String AT_LIST = "em_at_list";
    private static final EaseAtMessageHelper INSTANCE = new EaseAtMessageHelper();

    private EaseAtMessageHelper() {
    }

    public static EaseAtMessageHelper get() {
        return INSTANCE;
    }

    public boolean isAtMeMsg(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (me == null || message.getChatType() != EMMessage.ChatType.GroupChat) {
            return false;
        }
        try {
            JSONArray users = message.getJSONArrayAttribute(AT_LIST);
            for (int i = 0; i < users.length(); i++) {
                if (me.equals(users.optString(i))) {
                    return true;
                }
            }
        } catch (HyphenateException e) {
            // no mentions in this message
        }
        return false;
    }

    /**
     * The "@" mark follows the group's unread messages, which deleting or reading the conversation
     * clears, so no record is kept here to remove.
     */
    public void removeAtMeGroup(String groupId) {
    }
}
