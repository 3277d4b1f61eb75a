package com.basic.framework.mvp;

/**
 * A presenter is attached to its view when the screen is created and detached when it is
 * destroyed.
 */
public interface BasePresenter<V> {

    void attachView(V view);

    void detachView();
}
