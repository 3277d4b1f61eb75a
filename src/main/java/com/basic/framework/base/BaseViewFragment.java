package com.basic.framework.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

/**
 * You can let your fragment inherit form BaseViewFragment, and must setup generic type,
 * and you can get your Presenter instance by calling getPresenter() in {@link #getPresenter()}
 * method.
 *
 */
public abstract class BaseViewFragment<T extends BasePresenter> extends BaseFragment implements BaseView<T> {

    protected T presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate has already called readArguments, so readArguments cannot
        // use the presenter.
        presenter = getPresenter();
        // The view is attached here, before onCreateView, so the fragment's views do not exist yet
        // at attach time.
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }
}
