/*
 * Applies an immersive status bar, colored with the primary color and using dark icons, to every
 * subclass after base creation. Subclasses can opt out by returning false from initToolbar.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;

import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.base.BaseFragmentActivity;
import com.almetra.R;

public abstract class AbsEaseActivity extends BaseFragmentActivity {

    /**
     * 沉浸状态栏
     */
    protected ImmersionBar immersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The base activity is created first, so the window exists before ImmersionBar configures
        // it.
        super.onCreate(savedInstanceState);
        if (initToolbar()) {
            initImmersionBar();
        }
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
    }

    /**
     * Hook for subclasses: returning false skips the status bar setup in onCreate.
     */
    protected boolean initToolbar() {
        return true;
    }
}
