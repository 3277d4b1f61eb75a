/*
 * Reports whether the share target app is installed by asking the package manager for its package
 * info; NameNotFoundException means it is absent.
 */
package com.almetra.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks for the apps that shares go to.
 */
public class ShareUtil {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
