/*
 * Pairs an empty view and presenter for group info, tied together only through the base MVP types.
 */
package com.almetra.business.im.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

public interface GroupInfoContract {

    interface View extends BaseView<Presenter> {

    }

    interface Presenter extends BasePresenter<View> {

    }
}
