/*
 * Declares the home screen's MVP contract. The presenter loads news pages, push registration, user
 * info, the version check, unread counts, banners and VIP info. The view receives each result
 * through a matching show method and receives failures through showError.
 */
package com.almetra.business.main.contract;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.model.BannerListResponse;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.business.main.model.UpdateVersionResponse;

import java.util.List;

public interface IndexContract
{
    interface Presenter extends BasePresenter<View>
    {
        /**
         * 加载资讯列表
         *
         * @param page
         * @param pageSize
         */
        void loadInfoList(int page, int pageSize);

        /**
         * 注册极光推送
         */
        void registerPush(String registrationID);

        /**
         * 用户信息
         */
        void loadUserInfo();

        void checkVersion();

        void loadUnreadCount();

        void loadBanners();

        void loadVipInfo();
    }

    interface View extends BaseView<Presenter>
    {
        void showInfoList(List<InfoListResponse.Data> list);

        void showError(String errorMsg);

        void showUserInfo(UserInfoResponse.Data data);

        void showVersionUpdate(UpdateVersionResponse.Data data);

        /**
         * IndexFragment turns each count into a badge flag, so only whether a count is above zero
         * matters there.
         */
        void showUnread(int noticeCount, int unpaidCount);

        void showBanners(List<BannerListResponse.Data> banners);
    }

}
