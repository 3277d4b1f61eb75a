package com.almetra.business.main.presenter;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.contract.IndexContract;
import com.almetra.business.main.model.BannerListResponse;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.business.main.model.UnReadResponse;
import com.almetra.business.main.model.UpdateVersionResponse;
import com.almetra.business.main.model.UserVipInfoResponse;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

/**
 * Home page requests: news pages, banners, user and membership info, version check, unread counts
 * and the push registration.
 */
public class IndexPresenter extends AbsPresenter<IndexContract.View> implements IndexContract.Presenter {

    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);

    @Override
    public void loadInfoList(int page, int pageSize) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("currentPage", String.valueOf(page));
        params.put("rowsNumber", String.valueOf(pageSize));
        mainService.queryInfoList(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<InfoListResponse>() {
            @Override
            public void onSuccess(InfoListResponse response) {
                if (isViewAttached()) {
                    view.showInfoList(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (isViewAttached()) {
                    view.showError(errorMsg);
                }
            }
        });
    }

    /**
     * Push counts as enabled once the server has stored this registration id.
     */
    @Override
    public void registerPush(String registrationID) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("registrationId", registrationID);
        mainService.addPushMessage(HttpUtils.buildSignedBody(params)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                AccountManager.setJpushEnabled(true);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void loadUserInfo() {
        TreeMap<String, String> params = new TreeMap<>();
        BaseCallback<UserInfoResponse> callback = new BaseCallback<UserInfoResponse>() {
            @Override
            public void onSuccess(UserInfoResponse response) {
                if (isViewAttached()) {
                    view.showUserInfo(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        };
        if (AccountManager.isTeacher()) {
            mainService.queryTeacher(HttpUtils.buildSignedBody(params)).enqueue(callback);
        } else {
            mainService.queryUserInfo(HttpUtils.buildSignedBody(params)).enqueue(callback);
        }
    }

    @Override
    public void checkVersion() {
        mainService.checkVersion(HttpUtils.buildSignedBody(new TreeMap<String, String>())).enqueue(new BaseCallback<UpdateVersionResponse>() {
            @Override
            public void onSuccess(UpdateVersionResponse response) {
                if (isViewAttached()) {
                    view.showVersionUpdate(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void loadUnreadCount() {
        mainService.getUnreadCount(HttpUtils.buildSignedBody(new TreeMap<String, String>())).enqueue(new BaseCallback<UnReadResponse>() {
            @Override
            public void onSuccess(UnReadResponse response) {
                if (isViewAttached() && response.getData() != null) {
                    view.showUnread(response.getData().noticeCount, response.getData().unpaidCount);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    @Override
    public void loadBanners() {
        mainService.queryBanners(HttpUtils.buildSignedBody(new TreeMap<String, String>())).enqueue(new BaseCallback<BannerListResponse>() {
            @Override
            public void onSuccess(BannerListResponse response) {
                if (isViewAttached()) {
                    view.showBanners(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * The membership is kept in AccountManager, where the menus and the membership pages read it.
     */
    @Override
    public void loadVipInfo() {
        mainService.queryVipInfo(HttpUtils.buildSignedBody(new TreeMap<String, String>())).enqueue(new BaseCallback<UserVipInfoResponse>() {
            @Override
            public void onSuccess(UserVipInfoResponse response) {
                if (response.getData() != null) {
                    AccountManager.setUserVipInfo(response.getData());
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
            }
        });
    }
}
