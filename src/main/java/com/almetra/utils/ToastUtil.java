/*
 * Shows a short toast through the application context, so it can be called without an Activity.
 * Empty or null text shows nothing, and any exception from building or showing the toast is
 * printed, not thrown.
 */
package com.almetra.utils;

import android.text.TextUtils;
import android.widget.Toast;

import com.almetra.SchoolPlusApp;

/**
 * Toast工具类，出现异常时只打印不抛出
 *
 */

public class ToastUtil {
    
    
    public static void showToast(String msg) {
        try {
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            Toast.makeText(SchoolPlusApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
