package com.basic.framework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

/**
 * You can let your activity inherit form BaseViewActivity, and must setup generic type,
 * and you can get your Presenter instance by calling getPresenter() in {@link #getPresenter()}
 * method.
 *
 */
public abstract class BaseViewActivity<T extends BasePresenter> extends BaseActivity implements BaseView<T> {

    protected T presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is obtained before super.onCreate so it is already non-null while the
        // layout and toolbar are being built.
        presenter = getPresenter();
        super.onCreate(savedInstanceState);
        // attachView runs only after the views and toolbar exist; a null from getPresenter fails
        // here.
        presenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        // The view is detached before super.onDestroy tears the activity down.
        presenter.detachView();
        super.onDestroy();
    }

}
