/*
 * Presenter-backed activity base. After the parent's onCreate it applies the shared toolbar
 * colours and back icon, and sets up an immersive status bar unless initToolbar returns false. It
 * then creates a progress dialog and calls initViews, so subclasses can use progressDialog there.
 * onDestroy dismisses a still-showing dialog before the parent's teardown and releases the status
 * bar helper afterwards.
 */
package com.almetra.base.activity;

import android.os.Bundle;

import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.base.BaseViewActivity;
import com.basic.framework.mvp.BasePresenter;
import com.almetra.R;
import com.almetra.widget.dialog.BkProgressDialog;

/**
 * 带沉浸式状态栏和进度对话框的 ViewActivity
 */
public abstract class BaseViewSchoolActivity<T extends BasePresenter> extends BaseViewActivity<T> {
	protected BkProgressDialog progressDialog;
	//标题栏的铺满系统栏
	protected ImmersionBar immersionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//初始化标题栏
		setToolbarBackground(R.color.colorPrimary);
		setBackIcon(R.drawable.icon_back_red);
		setTitleColor(R.color.text_333333);

		if (initToolbar()) {
			initImmersionBar();
		}

		progressDialog = BkProgressDialog.create(this);

		initViews();
	}

	@Override
	protected void onDestroy() {

		// Dismissed before super.onDestroy so the dialog doesn't stay open while the activity's
		// window is torn down.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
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
