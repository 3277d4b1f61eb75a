package com.almetra.business.notice.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.notice.model.NoticeDetailResponse;

public interface NoticeDetailContract {

    interface View extends BaseView<Presenter> {
        /**
         * Data may be null; the activity then changes nothing.
         */
        void showDetail(NoticeDetailResponse.Data data);

        void showMessage(String message);

        /**
         * In the activity this posts a RefreshNoticeEvent for the notice and closes the screen.
         */
        void refreshAndFinish();
    }

    interface Presenter extends BasePresenter<View> {
        void loadDetail(String noticeId);

        void markAsRead(String noticeId);
    }
}
