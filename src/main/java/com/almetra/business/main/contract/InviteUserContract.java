/*
 * Pairs a view and presenter for inviting users and fetching posters: each presenter request is
 * answered on the view by a result method carrying a success flag, a payload and a message.
 */
package com.almetra.business.main.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.main.model.InviteUserBean;

import java.util.List;

public interface InviteUserContract {

    interface View extends BaseView<Presenter> {
        void inviteUserResult(boolean success, InviteUserBean result, String message);

        void getPosterResult(boolean success, List<String> imageUrls, String message);
    }

    interface Presenter extends BasePresenter<View> {
        void inviteUser();
        void getPoster();
    }
}
