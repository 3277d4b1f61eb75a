/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One IM message. The sender's copy and each receiver's copy share the message id; a receiver's
 * copy starts unread.
 */
public class EMMessage implements Parcelable {

    public enum Type { TXT, IMAGE, VIDEO, VOICE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    String msgId;
    String from;
    String to;
    Type type;
    ChatType chatType = ChatType.Chat;
    /** True on a receiver's copy. */
    boolean received;
    boolean unread;
    EMMessageBody body;
    final Map<String, Object> attributes = new LinkedHashMap<>();

    EMMessage() {
    }

    /** A new outgoing message from the logged-in user; set its receiver, body and chat type, then send it. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage();
        message.msgId = EMCloud.nextId();
        message.from = EMClient.getInstance().getCurrentUser();
        message.type = type;
        return message;
    }

    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.type = type;
        copy.chatType = chatType;
        copy.body = body;
        copy.attributes.putAll(attributes);
        copy.received = true;
        copy.unread = true;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** True on a received message not yet read. */
    public boolean isUnread() {
        return unread;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    /** The peer for a single chat (the sender on a received copy), the group id otherwise. */
    public String conversationId() {
        return chatType == ChatType.Chat && received ? from : to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public void setAttribute(String key, JSONArray value) {
        attributes.put(key, value);
    }

    public String getStringAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (value != null && !(value instanceof String)) {
            throw new HyphenateException(EMCloud.ERR_ATTRIBUTE, "attribute " + key + " is not a string");
        }
        return (String) value;
    }

    public JSONArray getJSONArrayAttribute(String key) throws HyphenateException {
        Object value = attribute(key);
        if (!(value instanceof JSONArray)) {
            throw new HyphenateException(EMCloud.ERR_ATTRIBUTE, "attribute " + key + " is not a JSON array");
        }
        return (JSONArray) value;
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    private Object attribute(String key) throws HyphenateException {
        if (!attributes.containsKey(key)) {
            throw new HyphenateException(EMCloud.ERR_ATTRIBUTE, "no attribute " + key);
        }
        return attributes.get(key);
    }

    @Override
    public String toString() {
        return "EMMessage{msgId=" + msgId + ", type=" + type + ", chatType=" + chatType + ", from=" + from
                + ", to=" + to + ", body=" + body + ", attributes=" + attributes + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeInt(received ? 1 : 0);
        dest.writeInt(unread ? 1 : 0);
        String content = null;
        if (body instanceof EMTextMessageBody) {
            content = ((EMTextMessageBody) body).getMessage();
        } else if (body instanceof EMCmdMessageBody) {
            content = ((EMCmdMessageBody) body).action();
        }
        dest.writeInt(body == null ? 0 : 1);
        dest.writeString(content);
        dest.writeInt(attributes.size());
        for (Map.Entry<String, Object> entry : attributes.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeInt(entry.getValue() instanceof JSONArray ? 1 : 0);
            dest.writeString(entry.getValue() == null ? null : entry.getValue().toString());
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage();
            message.msgId = in.readString();
            message.from = in.readString();
            message.to = in.readString();
            message.type = Type.valueOf(in.readString());
            message.chatType = ChatType.valueOf(in.readString());
            message.received = in.readInt() == 1;
            message.unread = in.readInt() == 1;
            boolean hasBody = in.readInt() == 1;
            String content = in.readString();
            if (hasBody) {
                // An image, video or voice message comes back from the parcel with a text body
                // holding null, because only text and command bodies carry content here; the SDK
                // keeps a body of the message's own type.
                message.body = message.type == Type.CMD ? new EMCmdMessageBody(content) : new EMTextMessageBody(content);
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                String key = in.readString();
                boolean array = in.readInt() == 1;
                String value = in.readString();
                try {
                    // Any attribute that is not a JSON array comes back as a string, so a Boolean
                    // set in memory reads as "true" or "false" after a parcel round trip, and
                    // getBooleanAttribute then returns its default.
                    message.attributes.put(key, array ? new JSONArray(value) : value);
                } catch (JSONException e) {
                    message.attributes.put(key, value);
                }
            }
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
