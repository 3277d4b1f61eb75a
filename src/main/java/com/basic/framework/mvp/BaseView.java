package com.basic.framework.mvp;

/**
 * A screen that creates its presenter through {@link #getPresenter()}.
 */
public interface BaseView<T extends BasePresenter> {

    T getPresenter();
}
