/*
 * In debuggable builds only, turns a view into a hidden entry point: eight taps, each no more than
 * 1000 ms after the previous one, open DebugActivity. The tap count and last tap time are static,
 * so every view set up this way shares one counter.
 */
package com.almetra.utils;

import android.content.Context;
import android.view.View;

import com.almetra.SchoolPlusApp;
import com.almetra.business.account.activity.DebugActivity;

/**
 * 用来控制debug版本打开内部功能
 */
public class DebugUtils {
    private static long lastClickTime;
    private static int clickCount;

    public static void setupDebugClick(final Context context, View view) {
        if (!SchoolPlusApp.debuggable) {
            return;
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A gap of more than a second restarts the count from this tap.
                if (currentTime - lastClickTime > 1000) {
                    clickCount = 0;
                }

                clickCount++;
                if (clickCount >= 8) {
                    DebugActivity.start(context);
                    clickCount = 0;
                    lastClickTime = 0;
                }
                lastClickTime = currentTime;
            }
        });
    }

}
