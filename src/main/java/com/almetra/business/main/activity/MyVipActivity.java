package com.almetra.business.main.activity;

import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.account.AccountManager;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.model.UserVipInfoResponse;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.util.TreeMap;

/**
 * My membership: the one-card and (for parents) the score membership AccountManager holds,
 * refreshed from the server when the page opens.
 */
@Route(path = "/main/my_vip")
public class MyVipActivity extends BaseSchoolActivity {

    private TextView oneCardVipText;
    private TextView scoreVipText;

    @Override
    protected void initViews() {
        setTitleText("我的权益");
        oneCardVipText = (TextView) findViewById(R.id.one_card_vip_text);
        scoreVipText = (TextView) findViewById(R.id.score_vip_text);
        // Only parents hold a score membership, as on the membership purchase page.
        findViewById(R.id.score_vip_container).setVisibility(AccountManager.isParent() ? View.VISIBLE : View.GONE);
        showVipInfo();
        loadVipInfo();
    }

    private void loadVipInfo() {
        progressDialog.show();
        ApiCreator.getInstance().createApi(MainService.class).queryVipInfo(HttpUtils.buildSignedBody(new TreeMap<String, String>()))
                .enqueue(new BaseCallback<UserVipInfoResponse>() {
                    @Override
                    public void onSuccess(UserVipInfoResponse response) {
                        progressDialog.dismiss();
                        if (response.getData() != null) {
                            AccountManager.setUserVipInfo(response.getData());
                        }
                        showVipInfo();
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        progressDialog.dismiss();
                        ToastUtil.showToast(message);
                    }
                });
    }

    private void showVipInfo() {
        oneCardVipText.setText(AccountManager.getOneCardVipText());
        scoreVipText.setText(AccountManager.getScoreVipText());
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_vip;
    }
}
