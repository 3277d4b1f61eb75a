/*
 * Acts as the launch screen: after one second it opens the guide, the main screen or the login
 * screen. The guide is shown once per app version name, which is recorded through GuideCacheManage
 * before this screen finishes. For a logged-in user it also sets the tracking identity. When the
 * HuanXin account is not yet logged in, it fetches the credentials from the server, stores them in
 * AccountManager, logs in and caches the user's profile.
 */
package com.almetra.business.account.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.AppUtils;
import com.hyphenate.easeui.domain.EaseUser;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.GuideCacheManage;
import com.almetra.huanxin.HuanXinAccountResponse;
import com.almetra.huanxin.HuanXinApi;
import com.almetra.huanxin.HuanXinHelper;
import com.almetra.huanxin.HuanXinUserManager;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.MainThreadUtils;

import java.util.TreeMap;

public class WelcomeActivity extends AppCompatActivity {
    /**
     * Created when the activity object is constructed, before onCreate runs.
     */
    private HuanXinApi huanXinApi= ApiCreator.getInstance().createApi(HuanXinApi.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A launch that only brings an existing task to the front closes this screen at once, so
        // the delay and navigation below never run in that case.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if (AccountManager.isLoggedIn()) {
            if (!AccountManager.isHuanxinLoggedIn()) {
                requestHuanXinAccount();
            }
            // Done on every launch of a logged-in user, whether or not the HuanXin request
            // succeeds.
            TrackHelper.identify(AccountManager.getMid());
        }

        // Keyed by version name, so a new version name shows the guide again.
        if(GuideCacheManage.isGuided(AppUtils.getVersionName(WelcomeActivity.this))){
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Login state is read again after the delay instead of reusing the earlier
                    // check.
                    if (AccountManager.isLoggedIn()) {
                        RouterManager.openMainIndex(WelcomeActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                // Finishing only on arrival keeps this screen open if navigation
                                // never reaches the target.
                                finish();
                            }
                        });
                    } else {
                        RouterManager.openLoginForResult(WelcomeActivity.this, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });
                    }
                }
            }, 1000);
        }else{
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideActivity.start(WelcomeActivity.this);
                    // Marked before finishing, so the next launch of this version goes straight to
                    // the main or login screen.
                    GuideCacheManage.markGuided(AppUtils.getVersionName(WelcomeActivity.this));
                    finish();
                }
            }, 1000);
        }
    }

    /**
     * 本地登录不上，则需要查询环信账号
     */
    private void requestHuanXinAccount() {
        // An empty map is passed, so the body carries no fields besides what buildSignedBody adds.
        TreeMap<String, String> bodyParams = new TreeMap<>();
        huanXinApi.querySelfAccount(HttpUtils.buildSignedBody(bodyParams)).enqueue(new BaseCallback<HuanXinAccountResponse>() {
            @Override
            public void onSuccess(HuanXinAccountResponse response) {
                HuanXinAccountResponse.Data accountData = response.getData();
                // Nothing is stored and no login happens unless both account and password are
                // non-empty. Avatar and nickname may still be empty.
                if (accountData != null
                        && !TextUtils.isEmpty(accountData.account)
                        && !TextUtils.isEmpty(accountData.password)) {

                    AccountManager.setHuanxinId(accountData.account);
                    AccountManager.setHuanxinPassword(accountData.password);
                    HuanXinHelper.getInstance().login(accountData.account, accountData.password);

                    // The profile, with avatar and nickname, is cached under the account id.
                    EaseUser user = new EaseUser(accountData.account);
                    user.setAvatar(accountData.headPicUrl);
                    user.setNickname(accountData.nickName);
                    HuanXinUserManager.saveUser(accountData.account, user);

                }
            }

            // Failures are ignored here, and nothing is stored.
            @Override
            public void onError(int errorCode, String info) {

            }
        });
    }
}
