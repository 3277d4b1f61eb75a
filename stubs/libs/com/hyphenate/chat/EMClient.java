/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's IM client over the in-memory cloud (EMCloud). Any non-empty user name and password
 * log in; logging in as a user moves that user off any other client with error 206.
 */
public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    /** Guarded by EMCloud.LOCK. */
    volatile String currentUser;
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    EMClient() {
        EMCloud.attach(this);
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Logs each message the cloud routes. */
    public void setDebugMode(boolean debugMode) {
        EMCloud.debug = debugMode;
    }

    public void login(String username, String password, EMCallBack callback) {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            callback.onError(EMCloud.ERR_INVALID_USER, "user name or password is empty");
            return;
        }
        List<EMClient> kicked;
        synchronized (EMCloud.LOCK) {
            if (currentUser != null && !currentUser.equals(username)) {
                kicked = null;
            } else {
                kicked = EMCloud.clientsOf(username, this);
                for (EMClient other : kicked) {
                    other.currentUser = null;
                }
                currentUser = username;
            }
        }
        if (kicked == null) {
            callback.onError(EMCloud.ERR_ALREADY_LOGGED_IN, "already logged in as another user");
            return;
        }
        for (EMClient other : kicked) {
            for (EMConnectionListener listener : other.connectionListeners) {
                listener.onDisconnected(EMCloud.ERR_LOGGED_IN_ELSEWHERE);
            }
        }
        for (EMConnectionListener listener : connectionListeners) {
            listener.onConnected();
        }
        callback.onSuccess();
    }

    /** The push token is not used: there is no push service here. */
    public void logout(boolean unbindToken, EMCallBack callback) {
        synchronized (EMCloud.LOCK) {
            currentUser = null;
        }
        callback.onSuccess();
    }

    /** The logged-in user, or null. */
    public String getCurrentUser() {
        synchronized (EMCloud.LOCK) {
            return currentUser;
        }
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** There is no push service here, so the token goes nowhere. */
    public void sendHMSPushTokenToServer(String appId, String token) {
    }
}
