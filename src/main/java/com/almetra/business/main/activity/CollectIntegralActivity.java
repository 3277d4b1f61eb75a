/*
 * Screen that shows the tasks which earn points: a daily sign-in, inviting users and posting class
 * moments. initViews binds the views, creates the presenter, requests the task list and only then
 * wires the buttons. The presenter answers through getIntegralResult, which fills or hides each
 * task section, and through onGetIntegralSign, which finishes a sign-in. A successful sign-in
 * posts a SigninedSucessEvent with the new point total. The progress dialog opened by the sign
 * button is dismissed when the sign-in result arrives.
 */
package com.almetra.business.main.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.almetra.R;
import com.almetra.SchoolPlusApp;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.GetIntegralBean;
import com.almetra.business.account.model.IntegralSignBean;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.event.SigninedSucessEvent;
import com.almetra.business.main.presenter.CollectItegralPresenter;
import com.almetra.business.main.view.CollectItegralView;
import com.almetra.utils.AnimationUtils;
import com.almetra.utils.ShareUtil;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.dialog.ShareDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * 获取积分页面
 */
@Route(path = "/main/CollectIntegralActivity")
public class CollectIntegralActivity extends BaseSchoolActivity implements CollectItegralView {

    /**
     * The invite and moment sections each have a layout, a separator line and a progress bar; the
     * layout and line are hidden together when the task is inactive.
     */
    private ProgressBar inviteProgress;
    private ProgressBar momentProgress;
    private LinearLayout momentLayout;
    private LinearLayout inviteLayout;
    private View inviteLine;
    private View momentLine;

    private TextView signTitle;
    private TextView signDesc;
    private TextView signButton;
    private TextView signSuccessText;

    private TextView inviteTitle;
    private TextView inviteDesc;
    private TextView inviteDate;
    private TextView inviteCount;
    private TextView inviteButton;

    private TextView momentTitle;
    private TextView momentDesc;
    private TextView momentCount;
    private TextView momentButton;

    private CollectItegralPresenter presenter;

    /**
     * Created once in initViews, shown when a sign-in starts and dismissed in onGetIntegralSign
     * whatever the outcome.
     */
    private BkProgressDialog progressDialog;
    private ShareDialog shareDialog;

    @Override
    protected void initViews() {
        signTitle = (TextView) findViewById(R.id.tv_singined_title);
        signDesc = (TextView) findViewById(R.id.tv_singined_desc);
        signSuccessText = (TextView) findViewById(R.id.tv_integralSuccess);
        signButton = (TextView) findViewById(R.id.btn_singined);

        inviteTitle = (TextView) findViewById(R.id.tv_intevi_parent_title);
        inviteDesc = (TextView) findViewById(R.id.tv_intevi_parent_desc);
        inviteDate = (TextView) findViewById(R.id.tv_intevi_parent_dateDescribe);
        inviteCount = (TextView) findViewById(R.id.tv_intevi_parent_presonNum);
        inviteButton = (TextView) findViewById(R.id.btn_intevi_parent);

        momentTitle = (TextView) findViewById(R.id.tv_wechat_integrak_title);
        momentDesc = (TextView) findViewById(R.id.tv_weChat_integral_desc);
        momentCount = (TextView) findViewById(R.id.tv_weChat_integralNum);
        momentButton = (TextView) findViewById(R.id.btn_wechat_integrak);

        inviteProgress = (ProgressBar)findViewById(R.id.progress_bar_intevi_parent);
        momentProgress = (ProgressBar)findViewById(R.id.progress_bar_weChat_integral);
        inviteLayout = (LinearLayout) findViewById(R.id.layout_invite);
        momentLayout = (LinearLayout) findViewById(R.id.layout_moment);
        inviteLine = findViewById(R.id.line_invite);
        momentLine = findViewById(R.id.line_moment);

        progressDialog = BkProgressDialog.create(this);
        setTitle("获取积分");
        // Must exist before loadIntegral and before any click handler calls loadIntegralSign.
        presenter = new CollectItegralPresenter(this);
        // The task list is requested before the buttons get listeners; its result comes back
        // through getIntegralResult.
        presenter.loadIntegral();
        bindClickListeners();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_collect_integral;
    }


    /**
     * The sign button shows the progress dialog and then asks the presenter to sign in. The other
     * two buttons only navigate through RouterManager and leave this screen's state unchanged.
     */
    private void bindClickListeners() {

        signButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                progressDialog.show();
                presenter.loadIntegralSign();
            }
        });

        inviteButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.toInviteUser();
            }
        });

        momentButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.toPublishDynamic(false, false, true);
            }
        });
    }

    /**
     * 获取积分详情(所有任务)
     */
    @Override
    public void getIntegralResult(boolean success, GetIntegralBean data, String msg) {
        // On failure only a toast appears, and every section keeps whatever it showed before.
        if (success){
            // A null task object skips its block completely, so that section keeps its layout
            // defaults.
            if (data.signInTask != null){
                signTitle.setText(data.signInTask.actName);
                signDesc.setText(data.signInTask.describe);
                // A signFlag of "1" shows the signed label and disables the button; any other
                // value, null included, enables it.
                if ("1".equals(data.signInTask.signFlag)){
                    signButton.setText("已签到");
                    signButton.setEnabled(false);
                }else {
                    signButton.setText("立即签到");
                    signButton.setEnabled(true);
                }
            }
            if (data.inviteTask != null){
                // An actStatus of "1" shows the section; any other value hides both its layout and
                // its separator.
                if ("1".equals(data.inviteTask.actStatus)){
                    inviteLayout.setVisibility(View.VISIBLE);
                    inviteLine.setVisibility(View.VISIBLE);
                    inviteTitle.setText(data.inviteTask.actName);
                    inviteDesc.setText(data.inviteTask.describe);
                    inviteDate.setText(data.inviteTask.dateDescribe);
                    inviteCount.setText("已邀请" + data.inviteTask.invitedAmount + "人");
                    // An empty or null invitedAmount counts as 0. The percentage uses integer
                    // division, e.g. 3 invited out of 10 gives 3*100/10 = 30.
                    int curValue = Integer.valueOf(TextUtils.isEmpty(data.inviteTask.invitedAmount) ? "0" : data.inviteTask.invitedAmount);
                    int maxValue = Integer.valueOf(data.inviteTask.bindStudentMax);
                    // The animated setProgress(int, boolean) overload exists only from API 24 (N);
                    // older devices use the plain setter.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        inviteProgress.setProgress(curValue*100/maxValue, true);
                    } else {
                        inviteProgress.setProgress(curValue*100/maxValue);
                    }

                } else {
                    inviteLayout.setVisibility(View.GONE);
                    inviteLine.setVisibility(View.GONE);
                }
            }
            if (data.momentTask != null){
                // The moment section also requires AccountManager.isTeacher(), so non-teachers
                // never see it even when the task is active.
                if ("1".equals(data.momentTask.actStatus) && AccountManager.isTeacher()){
                    momentLayout.setVisibility(View.VISIBLE);
                    momentLine.setVisibility(View.VISIBLE);
                    momentTitle.setText(data.momentTask.actName);
                    momentDesc.setText(data.momentTask.describe);
                    // Shows the posted count over the daily limit, e.g. "2/5条", and the bar gets
                    // 2*100/5 = 40.
                    momentCount.setText(data.momentTask.classDynamicAmount + "/" + data.momentTask.dayLimitMax + "条");
                    int curValue = Integer.valueOf(data.momentTask.classDynamicAmount);
                    int maxValue = Integer.valueOf(data.momentTask.dayLimitMax);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        momentProgress.setProgress(curValue*100/maxValue, true);
                    } else {
                        momentProgress.setProgress(curValue*100/maxValue);
                    }
                } else {
                    momentLayout.setVisibility(View.GONE);
                    momentLine.setVisibility(View.GONE);
                }
            }
        }else{
            ToastUtil.showToast(msg);
        }
    }

    /**
     * 签到结果
     */
    @Override
    public void onGetIntegralSign(boolean success, IntegralSignBean data, String msg) {
        // Dismissed before the branch so that the dialog closes on both success and failure.
        progressDialog.dismiss();
        if (success){
            // Floats the newly earned points over signSuccessText, then locks the button with the
            // signed label and a grey background.
            AnimationUtils.showFloatingText(signSuccessText, data.newAddPoint);
            signButton.setText("已签到");
            signButton.setEnabled(false);
            signButton.setBackgroundResource(R.drawable.bg_round_c9c9c9);
            // Carries totalPoint so that other EventBus subscribers can update the displayed point
            // total.
            EventBus.getDefault().post(new SigninedSucessEvent(data.totalPoint));

        } else {
            ToastUtil.showToast(msg);
            // Re-enables the button after a failure so the user can try again.
            signButton.setEnabled(true);
        }
    }

    /**
     * Checks for user info and an installed WeChat client, with a toast and early return for each.
     * It then closes the share dialog, draws an invite bitmap from the school and teacher names,
     * and shares it to the chosen platform.
     */
    private void shareInvitePicture(SHARE_MEDIA target) {

        UserInfoResponse.Data userInfo = AccountManager.getUserInfo();
        if (userInfo == null) {
            ToastUtil.showToast("数据异常");
            return;
        }

        if (!ShareUtil.isWeChatInstalled(SchoolPlusApp.getInstance())) {
            ToastUtil.showToast("请先安装微信客户端");
            return;
        }

        shareDialog.dismiss();

        UMImage umImage = new UMImage(this, AnimationUtils.createInviteBitmap(this, userInfo.schoolName, userInfo.teacherName));
        // The image also serves as its own thumbnail.
        umImage.setThumb(umImage);

        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(target)
                .withMedia(umImage)
                .share();
    }
}
