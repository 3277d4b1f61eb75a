/*
 * Lets a logged-in user pick teacher, parent or tourist. The three image views act as one
 * single-choice group through selectedView, isTeacher and isTourist. The next button saves the
 * user type and routes on whether the cached login response already lists teacher or parent
 * entries. Opened with isChangeRoleInfo it shows the toolbar and hides exit; otherwise exit offers
 * logout through a confirm dialog. The screen stays subscribed from onCreate to onDestroy and
 * closes on InfoConfirmFinishEvent.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.barlibrary.ImmersionBar;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.event.InfoConfirmFinishEvent;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:身份选择页面
 */

@Route(path = "/account/login_identity_chose")
public class LoginIdentityChoseActivity extends BaseSchoolActivity {

    /**
     * Read from the "isChangeRoleInfo" extra in initViews; it stays false when the intent has no
     * extras or lacks the key.
     */
    public boolean changeRoleInfo;
    //老师或者家长
    private boolean isTeacher;
    //游客
    private boolean isTourist;
    /**
     * Null until the first choice; the next button refuses to proceed while it is null.
     */
    private View selectedView;
    private TextView exitButton;
    private TextView loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initImmersionBar() {
        // 状态栏使用窗口背景色及深色文字
        immersionBar = ImmersionBar.with(this);
        // Content is laid out below the status bar, which takes the window background colour with
        // dark text.
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.window_bg)
                .statusBarDarkFont(true).init();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @Subscribe
    public void onFinishEvent(InfoConfirmFinishEvent event) {
        // Closes when the later flow finishes, for example after IdentitySelectorActivity reaches
        // the main index.
        finish();
    }

    @Override
    protected void initViews() {
        ImageView identityTeacher = (ImageView) findViewById(R.id.identity_teacher);
        ImageView identityParent = (ImageView) findViewById(R.id.identity_parent);
        ImageView identityTourist = (ImageView) findViewById(R.id.identity_tourist);
        exitButton = (TextView) findViewById(R.id.tv_exitLogin);
        loginButton = (TextView) findViewById(R.id.textview_login);
        // getExtras can be null, so the role-change flag is read only when extras exist.
        if (getIntent().getExtras() != null) {
            changeRoleInfo = getIntent().getExtras().getBoolean("isChangeRoleInfo");
        }
        if (changeRoleInfo) {
            // INVISIBLE keeps the exit button's space, so the layout does not shift in role-change
            // mode.
            exitButton.setVisibility(View.INVISIBLE);
            showToolbar();
        } else {
            exitButton.setVisibility(View.VISIBLE);
            hideToolbar();
        }
        identityTeacher.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Re-tapping the chosen role does nothing; otherwise the new view is marked and
                // the old one cleared.
                if (v == selectedView) return;
                v.setSelected(true);
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                isTeacher = true;
                isTourist = false;
                // Picking teacher or parent sets the label to "下一步"; tourist swaps in a "coming
                // soon" label.
                loginButton.setText("下一步");
            }
        });

        identityParent.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (v == selectedView) return;
                v.setSelected(true);
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                isTeacher = false;
                isTourist = false;
                loginButton.setText("下一步");
            }
        });

        identityTourist.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (v == selectedView) return;
                v.setSelected(true);
                if (selectedView != null) {
                    selectedView.setSelected(false);
                }
                selectedView = v;
                isTeacher = false;
                isTourist = true;
                loginButton.setText("游客身份，敬请期待");
            }
        });

        loginButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Without a chosen role only a toast is shown.
                if (selectedView == null) {
                    ToastUtil.showToast("请先选择身份");
                    return;
                }
                // Tourist choice is accepted but does nothing on tap.
                if (isTourist) {
                    // 游客身份：不做任何处理

                } else {
                    //保存用户登录的身份 1老师 2 家长
                    AccountManager.setUserType(isTeacher ? AccountManager.TYPE_TEACHER : AccountManager.TYPE_STUDENT);
                    // Routing relies on the cached login response; if it or its data is null
                    // nothing opens, though the user type is already saved.
                    RegisterResponse registerResponse = AccountManager.getLoginResponse();

                    if (registerResponse != null && registerResponse.getData() != null) {
                        RegisterResponse.Data data = registerResponse.getData();
                        List<RegisterResponse.Data.ParentInfos> parentInfos = data.parentInfos;
                        List<RegisterResponse.Data.TeacherInfos> teacherInfos = data.teacherInfos;

                        if (isTeacher) {
                            // A teacher with at least one teacherInfos entry goes to binding with
                            // (true, false); a null or empty list goes to school association
                            // instead.
                            if (teacherInfos != null && teacherInfos.size() > 0) {
                                RouterManager.openBindSchoolAndStudent(true,false);
                            } else {
                                RouterManager.openAssociateSchool();
                            }
                        } else {
                            // The parent case mirrors this: existing parentInfos lead to binding
                            // with (false, false), otherwise to student association.
                            if (parentInfos != null && parentInfos.size() > 0) {
                                RouterManager.openBindSchoolAndStudent(false,false);
                            } else {
                                RouterManager.openAssociateStudent();
                            }
                        }
                    }
                }
            }
        });

        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ConfirmCancelDialog.Builder(LoginIdentityChoseActivity.this)
                        .setMessage("您确定要退出吗？")
                        .setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming clears the login-success flag and logs out of IM; the
                                // listener itself does not close or navigate this screen.
                                AccountManager.setLoginSuccess(false);
                                //退出IM
                                AccountManager.logoutFromHuanxin();
                            }
                        }).create().show();
            }
        });

    }

    /**
     * @return 返回 Activity Layout 实际资源ID
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login_identity_chose;
    }
}
