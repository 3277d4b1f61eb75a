/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.model;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows a status-bar notification for a new message; the app's provider gives its texts, icon
 * and the screen it opens.
 */
public class EaseNotifier {
    private static final int NOTIFICATION_ID = 341;
    private static final String CHANNEL_ID = "chat";

    private EaseNotificationInfoProvider provider;
    private int messageCount;
    private final Set<String> fromUsers = new HashSet<>();

    public interface EaseNotificationInfoProvider {
        /** The ticker text. */
        String getDisplayedText(EMMessage message);

        /** The content text, given how many users sent how many messages so far; null for the ticker text. */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);

        /** The title; null for the app's name. */
        String getTitle(EMMessage message);

        /** The small icon; 0 for the app's icon. */
        int getSmallIcon(EMMessage message);

        /** The screen a tap opens; null for the app's launcher screen. */
        Intent getLaunchIntent(EMMessage message);
    }

    public void setNotificationInfoProvider(EaseNotificationInfoProvider provider) {
        this.provider = provider;
    }

    public synchronized void notify(EMMessage message) {
        Context context = EaseUI.getInstance().getContext();
        if (context == null) {
            return;
        }
        messageCount++;
        fromUsers.add(message.getFrom());
        String ticker = provider == null ? null : provider.getDisplayedText(message);
        if (ticker == null) {
            ticker = EaseCommonUtils.getMessageDigest(message, context);
        }
        String content = provider == null ? null : provider.getLatestText(message, fromUsers.size(), messageCount);
        String title = provider == null ? null : provider.getTitle(message);
        int icon = provider == null ? 0 : provider.getSmallIcon(message);
        Intent intent = provider == null ? null : provider.getLaunchIntent(message);
        if (title == null) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        if (icon == 0) {
            icon = context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat;
        }
        if (intent == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Chat", NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(title)
                .setTicker(ticker)
                .setContentText(content != null ? content : ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true);
        if (intent != null) {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
