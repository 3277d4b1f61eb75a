/*
 * Pairs a view and a presenter for the chat class list. The presenter loads classes for a keyword,
 * and the view receives them with a flag for cached data.
 */
package com.almetra.business.im.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.im.model.ChatClassListResponse;

import java.util.List;

public interface ChatClassListContract {

    interface View extends BaseView<Presenter> {

        void showClassList(List<ChatClassListResponse.Data> list, boolean fromCache);
    }

    interface Presenter extends BasePresenter<View> {

        void loadClassList(String keyword);
    }
}
