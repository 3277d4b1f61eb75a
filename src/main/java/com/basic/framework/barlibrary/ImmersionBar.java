package com.basic.framework.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours an activity's status bar and lays its content out below it. Settings are collected by
 * the chained calls and applied by {@link #init()}.
 */
public class ImmersionBar {

    private final Activity activity;
    private boolean fitsSystemWindows;
    private int statusBarColorRes;
    private boolean darkFont;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /**
     * Whether the content keeps clear of the status bar.
     */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        this.fitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar statusBarColor(@ColorRes int colorRes) {
        this.statusBarColorRes = colorRes;
        return this;
    }

    /**
     * Dark status bar icons, for a light status bar colour.
     */
    public ImmersionBar statusBarDarkFont(boolean dark) {
        this.darkFont = dark;
        return this;
    }

    /**
     * Whether the window shrinks to keep focused inputs above the soft keyboard.
     */
    public ImmersionBar keyboardEnable(boolean enable) {
        this.keyboardEnable = enable;
        return this;
    }

    public void init() {
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && statusBarColorRes != 0) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColorRes));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(fitsSystemWindows);
        }
        if (keyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Drops the reference to the activity's settings; nothing else is held.
     */
    public void destroy() {
        statusBarColorRes = 0;
    }
}
