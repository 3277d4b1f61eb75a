package com.basic.framework.mvp.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

import java.util.List;

/**
 * Paged lists: the screen asks for a page, the presenter answers with the page's items or an
 * error message.
 */
public interface BaseListContract {

    interface View<M> extends BaseView {

        void showList(List<M> list);

        void showError(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void loadList(int page, int pageSize);
    }
}
