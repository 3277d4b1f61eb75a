package com.basic.framework.mvp;

/**
 * Holds the attached view; callbacks that arrive after detachView find {@link #isViewAttached()}
 * false and drop their result.
 */
public abstract class AbsPresenter<V> implements BasePresenter<V> {

    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    public boolean isViewAttached() {
        return view != null;
    }
}
