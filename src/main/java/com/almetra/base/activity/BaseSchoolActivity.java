/*
 * Base activity that, after the parent's onCreate, sets up an immersive status bar unless
 * initToolbar returns false, then applies the shared toolbar background, back icon and title
 * colour. It then creates a progress dialog and calls initViews, so subclasses can use
 * progressDialog there. onDestroy releases the status bar helper after the parent's teardown.
 */
package com.almetra.base.activity;

import android.os.Bundle;

import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.base.BaseActivity;
import com.almetra.R;
import com.almetra.widget.dialog.BkProgressDialog;

public abstract class BaseSchoolActivity extends BaseActivity {
    protected BkProgressDialog progressDialog;
    //标题栏的铺满系统栏
    protected ImmersionBar immersionBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses return false from initToolbar to skip the immersive status bar; immersionBar
        // then stays null, which releaseImmersionBar checks before destroying it.
        if (initToolbar()) {
            initImmersionBar();
        }

        setToolbarBackground(R.color.window_bg);
        setBackIcon(R.drawable.icon_back_red);
        setTitleColor(R.color.title_color);
        progressDialog = BkProgressDialog.create(this);

        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseImmersionBar();
    }

    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
    }


    protected void releaseImmersionBar() {
        if (null != immersionBar) {
            immersionBar.destroy();
        }
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorPrimary;
    }

    protected boolean initToolbar() {
        return true;
    }

}
