/*
 * Forwards a click to onDebouncedClick only when at least minIntervalMillis has passed since the
 * last forwarded click. lastClickTime is kept per listener instance, and the first click passes
 * because it starts at 0.
 */
package com.almetra.widget;

import android.view.View;

public abstract class SaveClickListener implements View.OnClickListener {
    private static final long minIntervalMillis = 1000;
    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // 多次点击事件
        if (System.currentTimeMillis() - lastClickTime < minIntervalMillis) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onDebouncedClick(v);
    }

    /**
     * debounce click
     */
    public abstract void onDebouncedClick(View v);
}
