/*
 * Shows the school, class and teacher that InfoConfirmPresenter loads for the account. Its buttons
 * open feedback or move on to bank binding. While alive it listens for InfoConfirmFinishEvent, so
 * a later step can close it. The back key is always swallowed and the back icon hidden, so that
 * event or onward navigation is the only way off this screen.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewSchoolActivity;
import com.almetra.business.account.contract.InfoConfirmContract;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.account.presenter.InfoConfirmPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description: 确认用户信息
 * 1. 拉取用户所属的学校、班级、授课老师
 * 2. 点击确认按钮，进入下一步
 */
@Route(path = "/account/info_confirm")
public class InfoConfirmActivity extends BaseViewSchoolActivity<InfoConfirmContract.Presenter> implements InfoConfirmContract.View {


    private TextView schoolText;
    private TextView classText;
    private TextView teacherText;
    private TextView questionButton;
    private TextView confirmButton;


    /**
     * @return 返回当前 Activity 的 Presenter 的实例
     */
    @Override
    public InfoConfirmContract.Presenter getPresenter() {
        // Builds a fresh presenter through newPresenter on every call.
        return newPresenter();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until onDestroy unregisters it, so events reach this screen while it
        // is in the background too.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onFinishEvent(InfoConfirmFinishEvent event) {
        // A finish event that arrives after destruction is ignored.
        if (isDestroyed()) return;
        finish();
    }

    @Override
    protected void initViews() {
        getBackIcon().setVisibility(View.GONE);

        schoolText = (TextView) findViewById(R.id.tv_school);
        classText = (TextView) findViewById(R.id.tv_calss);
        teacherText = (TextView) findViewById(R.id.tv_calssPerson);
        questionButton = (TextView) findViewById(R.id.btn_question);
        confirmButton = (TextView) findViewById(R.id.btn_comfirm);

        //问题反馈
        questionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openFeedback(false);
            }
        });

        //完成确认
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterManager.openBindBank(false);
            }
        });
        // Loading starts only after the text views are found, since showUserInfo writes straight
        // into them.
        presenter.loadUserInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed every time, not just in one mode.
        if (event.getAction() == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * @return 返回 Activity Layout 实际资源ID
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_info_comfirm;
    }

    @Override
    public void showUserInfo(UserInfoResponse.Data data) {
        // Values are shown as received; a null name simply shows an empty view.
        schoolText.setText(data.schoolName);
        classText.setText(data.className);
        teacherText.setText(data.teacherName);
    }

    public InfoConfirmContract.Presenter newPresenter() {
        return new InfoConfirmPresenter();
    }
}
