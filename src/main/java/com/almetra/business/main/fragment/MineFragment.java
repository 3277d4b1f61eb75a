/*
 * Builds the "mine" profile page, which shows the user's name, an info line, the avatar, the
 * credit count with a sign-in button, and rows that open other screens. Which rows are shown
 * depends on whether the account is a teacher or a parent. initData asks the inherited presenter
 * for profile and credit data, and the presenter answers through showUserInfo, showCreditsOutline,
 * showRegisterResult and showIntegralSign. EventBus events posted elsewhere trigger reloads or
 * avatar updates. The profile callbacks fill teacherName and schoolName, which the invite share
 * later reads. progressDialog is shown on the sign and change-info taps and is closed in the
 * matching callbacks.
 */
package com.almetra.business.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.base.BaseViewFragment;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.util.TextUtil;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.almetra.R;
import com.almetra.SchoolPlusApp;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.event.RefreshGuardianListEvent;
import com.almetra.business.account.model.CreditsOutlineBean;
import com.almetra.business.account.model.IntegralSignBean;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.contract.MineContract;
import com.almetra.business.main.event.GetUserInfoEvent;
import com.almetra.business.main.event.UploadAvatarEvent;
import com.almetra.business.main.presenter.MinePresenter;
import com.almetra.business.onecard.event.ExamPaySuccessEvent;
import com.almetra.glide.GlideApp;
import com.almetra.utils.AnimationUtils;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ShareUtil;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.dialog.ShareDialog;
import com.almetra.widget.web.OnShareClickListener;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the contract's View. The presenter field comes from the base class and sends its results
 * back through the show methods below.
 */
public class MineFragment extends BaseViewFragment<MineContract.Presenter> implements MineContract.View {

    private static final String BG_IMAGE_KEY = "MINE_BG_IMAGE";
    /**
     * Request code sent with the image-picker intent, so the picker's result can be matched to
     * this request.
     */
    private static final int REQUEST_PICK_IMAGE = 10;

    private TextView userNameText;
    private TextView otherInfoText;
    private ImageView avatarView;
    private TextView logoutButton;
    private TextView signButton;
    private TextView integralText;
    private TextView integralSuccessText;
    private LinearLayout integralLayout;
    private ImageView changeInfoView;
    private BkProgressDialog progressDialog;
    private RelativeLayout inviteParentLayout;
    private View inviteParentLine;
    /**
     * Created on the first invite tap, then kept and reused for every later tap.
     */
    private ShareDialog shareDialog;
    /**
     * These two names are set only when a profile callback passes all of its role checks. shareTo
     * does nothing while either one is empty or null.
     */
    private String teacherName;
    private String schoolName;


    @Override
    public MineContract.Presenter getPresenter() {
        // Every call returns a new MinePresenter from createPresenter. It does not hand back a
        // stored instance.
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Subscribe handlers below receive events only between this register call and the
        // unregister in onDestroy. By EventBus's default mode, each handler runs on the thread
        // that posted the event.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        logoutButton = view.findViewById(R.id.account_logout);
        changeInfoView = view.findViewById(R.id.user_change_info);
        inviteParentLayout = view.findViewById(R.id.inviteParent_layout);
        inviteParentLine = view.findViewById(R.id.inviteParent_line);
        signButton = view.findViewById(R.id.btn_signed);
        integralLayout = view.findViewById(R.id.layout_goMyIntegral);
        integralText = view.findViewById(R.id.tv_integral);
        integralSuccessText = view.findViewById(R.id.tv_integralSuccess);
       // 如果是teacher显示邀请家长
        if (AccountManager.isTeacher()) {
            inviteParentLayout.setVisibility(View.VISIBLE);
            inviteParentLine.setVisibility(View.VISIBLE);
        } else {
            // For non-teachers, both the row and its divider are hidden, so no stray separator
            // line is left behind.
            inviteParentLayout.setVisibility(View.GONE);
            inviteParentLine.setVisibility(View.GONE);
        }
        //积分点击事件
        integralLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the credit area only shows a toast and does not open any screen.
                ToastUtil.showToast("积分系统即将开启");

            }
        });
        //立即签到点击事件
        signButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // progressDialog is assigned in initData, so this tap relies on that having run
                // first. The dialog is dismissed in showIntegralSign.
                progressDialog.show();
                presenter.loadIntegralSign();
            }
        });
        view.findViewById(R.id.manage_bank_card).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackHelper.track("我的-进入银行卡管理页面");
                        RouterManager.openBankList(true);
                    }
                }
        );

        // Only parents get listeners on the guardian and order rows. Every other role has both
        // rows hidden and no listener attached.
        if (AccountManager.isParent()) {
            view.findViewById(R.id.bind_guardian).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TrackHelper.track("我的-进入我的监护人页面");
                            RouterManager.openGuardianList();
                        }
                    }
            );
            view.findViewById(R.id.parent_order_list_container).setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    RouterManager.openOrderList();
                }
            });
        } else {
            view.findViewById(R.id.bind_guardian).setVisibility(View.GONE);
            view.findViewById(R.id.parent_order_list_container).setVisibility(View.GONE);
        }
        view.findViewById(R.id.my_equity).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackHelper.track("我的-进入我的权益页面");
                        RouterManager.openMyVip();
                    }
                }
        );

        view.findViewById(R.id.feedback_layout).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TrackHelper.track("我的-进入意见反馈");
                        RouterManager.openFeedback(true);
                    }
                }
        );

        view.findViewById(R.id.about_us).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouterManager.openAboutUs();
                    }
                }
        );
        inviteParentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackHelper.track("我的-进入邀请家长");

                // The dialog is built once, and its listener passes the chosen platform to
                // shareTo. Cancel only closes the dialog.
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(getActivity());
                    shareDialog.setShareListener(new OnShareClickListener() {
                        @Override
                        public void onPlatformSelected(SHARE_MEDIA shareMedia) {
                            shareTo(shareMedia);
                        }

                        @Override
                        public void onCancel() {
                            shareDialog.dismiss();
                        }
                    });
                }
                // Returns early so show is not called again on a dialog that is already visible.
                if (shareDialog.isShowing()) {
                    return;

                }
                shareDialog.show();
            }
        });

        view.findViewById(R.id.guide).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The guide page depends on the role. Teachers get one page, and every
                        // other account, parents included, gets the parent page.
                        if (AccountManager.isTeacher()) {
                            RouterManager.openCommonWebView("http://www.schoolapp.example/teacherGuide.html", "使用介绍");
                        } else {
                            RouterManager.openCommonWebView("http://www.schoolapp.example/parentGuide.html", "使用介绍");
                        }
                    }
                }
        );

        view.findViewById(R.id.user_avatar).setOnClickListener(
                new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        RouterManager.openAvatar();
                    }
                }
        );
        logoutButton.setOnClickListener(
                new SaveClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        TrackHelper.track("我的-点击退出登录按钮");
                        // The logout request starts only after the user confirms. Closing the
                        // dialog any other way leaves the session untouched.
                        ConfirmCancelDialog logoutConfirmDialog = new ConfirmCancelDialog.Builder(getContext())
                                .setMessage("您确定要退出吗？")
                                .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        TrackHelper.track("我的-确定退出登录");
                                        // The button stays disabled until the request answers, so
                                        // a second confirm cannot start a parallel logout request.
                                        logoutButton.setEnabled(false);
                                        logout();
                                    }
                                })
                                .create();
                        logoutConfirmDialog.show();
                    }
                }
        );
        // These views are filled in later by the profile callbacks and the avatar event.
        userNameText = view.findViewById(R.id.user_name);
        otherInfoText = view.findViewById(R.id.user_other_info);
        // This is the same view whose tap opens the avatar screen.
        avatarView = view.findViewById(R.id.user_avatar);
        // The result goes to showRegisterResult, which opens the school and student binding.
        changeInfoView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                progressDialog.show();
                presenter.loadRegisterStatus();
            }
        });
    }

    private void shareTo(SHARE_MEDIA shareMedia) {
        // Both names must be present. For example, a teacher whose profile lacked positionalTitles
        // never reaches the lines that store teacherName, so tapping a platform here does nothing.
        if (TextUtil.isEmptyOrNull(teacherName) || TextUtil.isEmptyOrNull(schoolName)) {
            return;
        }
        if (getActivity() == null) {
            return;
        }

        // The share needs the WeChat client. The check uses the application instance, so it still
        // works as the activity changes.
        if (!ShareUtil.isWeChatInstalled(SchoolPlusApp.getInstance())) {
            ToastUtil.showToast("请先安装微信客户端");
            return;
        }
        // The dialog is closed only after every check passes. On any early return above, it stays
        // open.
        shareDialog.dismiss();

        // The invite image is drawn from the school and teacher names, and that same image is also
        // set as its own thumbnail.
        UMImage umImage = new UMImage(getActivity(), AnimationUtils.createInviteBitmap(getActivity(), schoolName, teacherName));
        umImage.setThumb(umImage);
        new ShareAction(getActivity())
                .setPlatform(shareMedia)
                .withMedia(umImage)
                .share();
    }

    @Override
    protected void initData() {
        // The first load passes true, while the guardian-refresh handler passes false.
        presenter.loadMineData(true);
        presenter.loadCreditsOutline();
        // Created here and used by the sign and change-info taps. It is dismissed in the register and
        // sign callbacks.
        progressDialog = BkProgressDialog.create(getContext());
    }

    private void logout() {
        // Sends a signed request through MainService. Success clears the push-enabled flag and
        // runs AccountManager's logout, while failure only shows the server's message.
        MainService mainService = ApiCreator.getInstance().createApi(MainService.class);
        // TreeMap keeps the keys in sorted order when they are turned into the signed body.
        TreeMap<String, String> param = new TreeMap();
        param.put("registrationId", "123");
        mainService.addPushMessage(HttpUtils.buildSignedBody(param))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        // Both callbacks re-enable the button, so whatever the request's outcome,
                        // the user can try again.
                        logoutButton.setEnabled(true);
                        AccountManager.setJpushEnabled(false);
                        AccountManager.logoutFromHuanxin();
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        logoutButton.setEnabled(true);
                        ToastUtil.showToast(errMsg);
                    }
                });
    }


    public MineContract.Presenter createPresenter() {
        return new MinePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }


    @Subscribe
    public void onGetUserInfo(GetUserInfoEvent event) {
        // Reads the user from AccountManager instead of from the event, so it shows whatever was
        // stored last. When nothing is stored, the handler does nothing.
        if (AccountManager.getUserInfo() == null) {
            return;
        }
        UserInfoResponse.Data data = AccountManager.getUserInfo();
        if (AccountManager.isParent()) {
            // A parent needs studentName and relationship to show "student-relationship" in the
            // name line. If either is missing, no text changes.
            if (TextUtil.isEmptyOrNull(data.studentName) || TextUtil.isEmptyOrNull(data.relationship)) {
                return;
            }
            userNameText.setText(String.format("%s-%s", data.studentName, data.relationship));
            otherInfoText.setVisibility(View.VISIBLE);
            // If className or masterTeacher is missing, the info line is made visible but keeps
            // its old text. The method then returns before updating the names or the avatar.
            if (TextUtil.isEmptyOrNull(data.masterTeacher) || TextUtil.isEmptyOrNull(data.className)) {
                return;
            }
            otherInfoText.setText(String.format("%s丨%s（班主任）", data.className, data.masterTeacher));
        } else {
            if (TextUtil.isEmptyOrNull(data.teacherName) || TextUtil.isEmptyOrNull(data.positionalTitles)) {
                return;
            }
            userNameText.setText(String.format("%s-%s", data.teacherName, data.positionalTitles));
            otherInfoText.setVisibility(View.GONE);
        }
        // Reached only when the current role's required fields are all present. Only then are the
        // share names updated and the avatar loaded.
        teacherName = data.teacherName;
        schoolName = data.schoolName;
        // The avatar is cropped with a corner radius of 20 and shows the default icon until the
        // image loads.
        GlideApp.with(this).load(data.headPicUrl)
                .placeholder(R.drawable.icon_default_avatar)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(avatarView);
    }

    @Subscribe
    public void onRefreshGuardian(RefreshGuardianListEvent event) {
        // A change to the guardian list reloads the profile, passing false to the presenter.
        presenter.loadMineData(false);
    }

    @Subscribe
    public void onUploadAvatar(UploadAvatarEvent event) {
        // Shows the new avatar URL from the event at once, with the same placeholder and corner
        // cropping.
        GlideApp.with(this).load(event.avatarUrl)
                .placeholder(R.drawable.icon_default_avatar)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(avatarView);
    }

    @Subscribe
    public void onPaySuccess(ExamPaySuccessEvent event) {
        // After an exam payment, the user info is fetched again so the page reflects the change.
        presenter.loadUserInfo();
    }

    private void pickImage() {
        // Asks for the storage permission group at runtime. Only when it is granted does it open
        // the system picker for any image type, otherwise it shows a toast.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_PICK_IMAGE);

                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.showToast("请打开文件读取权限");
                    }
                })
                .start();
    }


    @Override
    public void showUserInfo(UserInfoResponse.Data data, boolean fromCache) {
        // Loads the avatar before any field checks, so it updates even when the name fields are
        // empty and the method returns early.
        GlideApp.with(this).load(data.headPicUrl)
                .placeholder(R.drawable.icon_default_avatar)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(avatarView);
        // Only fresh data is written to AccountManager. Data that came from the cache is not
        // written back.
        if (!fromCache) {
            AccountManager.setUserInfo(data);
        }
        // The same role rules apply as in onGetUserInfo. For example, a teacher with teacherName
        // set but positionalTitles empty returns here, so the name text and the share names keep
        // their previous values.
        if (AccountManager.isParent()) {
            if (TextUtil.isEmptyOrNull(data.studentName) || TextUtil.isEmptyOrNull(data.relationship)) {
                return;
            }
            userNameText.setText(String.format("%s-%s", data.studentName, data.relationship));
            otherInfoText.setVisibility(View.VISIBLE);
            if (TextUtil.isEmptyOrNull(data.className) || TextUtil.isEmptyOrNull(data.masterTeacher)) {
                return;
            }
            otherInfoText.setText(String.format("%s丨%s（班主任）", data.className, data.masterTeacher));
        } else {
            if (TextUtil.isEmptyOrNull(data.positionalTitles) || TextUtil.isEmptyOrNull(data.teacherName)) {
                return;
            }
            userNameText.setText(String.format("%s-%s", data.teacherName, data.positionalTitles));
            otherInfoText.setVisibility(View.GONE);
        }

        teacherName = data.teacherName;
        schoolName = data.schoolName;
    }

    @Override
    public void showRegisterResult(boolean success, RegisterResponse response, String msg) {
        // Dismissing first closes the dialog opened by the change-info tap, whatever the outcome.
        progressDialog.dismiss();
        if (success) {
            // The login response is saved before the school and student binding screen opens. The
            // teacher flag decides which variant of that screen is opened.
            AccountManager.saveLoginResponse(response);
            RouterManager.openBindSchoolAndStudent(AccountManager.isTeacher(), true);
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showCreditsOutline(boolean success, CreditsOutlineBean creditsOutlineBean, String msg) {
        if (success) {
            // Integer.valueOf parses credits, so the string must hold a decimal integer. A
            // signFlag of "1" means already signed and shows "已签到", and any other value shows the
            // sign-in prompt.
            AnimationUtils.animateCountText(Integer.valueOf(creditsOutlineBean.credits), integralText);
            if ("1".equals(creditsOutlineBean.signFlag)) {
                signButton.setText("已签到");
            } else {
                signButton.setText("立即签到");
            }
        } else {
            ToastUtil.showToast(msg);
        }
    }

    @Override
    public void showIntegralSign(boolean success, IntegralSignBean integralSignBean, String msg) {
        // Closes the dialog shown by the sign tap, on both success and failure.
        progressDialog.dismiss();
        if (success) {
            // Counts the display up to the new total, floats the points just added above it, and
            // marks the button as signed.
            AnimationUtils.animateCountText(Integer.valueOf(integralSignBean.totalPoint), integralText);
            AnimationUtils.showFloatingText(integralSuccessText, integralSignBean.newAddPoint);
           signButton.setText("已签到");
        } else {
            ToastUtil.showToast(msg);
        }
    }
}
