/*
 * Shows a class's registration summary: a percentage, total, registered and unregistered counts,
 * and two tabs listing registered and unregistered names. initViews wires the tab widgets and has
 * a RegisterPresenter load the list. The presenter reads the class id through getClassId, and the
 * RegisterView callbacks showRegisterList and showError take its results. showRegisterList fills
 * the counts, rebuilds the tab list and shows whichever tab is highlighted. A title-bar action
 * opens a share dialog that sends an invite image built from the signed-in user's school and
 * teacher names.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.almetra.R;
import com.almetra.SchoolPlusApp;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.account.AccountManager;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.classcircle.fragment.NoRegisterFragment;
import com.almetra.business.classcircle.fragment.RegisterFragment;
import com.almetra.business.classcircle.model.RegisterListResponse;
import com.almetra.business.classcircle.presenter.RegisterPresenter;
import com.almetra.business.classcircle.view.RegisterView;
import com.almetra.utils.AnimationUtils;
import com.almetra.utils.ShareUtil;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.ShareDialog;
import com.almetra.widget.web.OnShareClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:注册情况详情
 */
@Route(path = "/classcircle/RegisterInfoActivity")
public class RegisterInfoActivity extends BaseSchoolActivity implements RegisterView {

    /**
     * Filled from the "classId" extra and returned from getClassId.
     */
    @Autowired(name = "classId")
    public String classId;

    private TextView registerRateText;
    private TextView totalCountText;
    private TextView registerCountText;
    private TextView noRegisterCountText;
    private TextView registerTab;
    private TextView noRegisterTab;
    private RegisterPresenter presenter;
    private ShareDialog shareDialog;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so classId is already set when base-class setup
        // and initViews run.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        setTitleText("注册概况");
        TextView  rightTextView = new TextView(this);
        rightTextView.setTextColor(getResources().getColor(R.color.text_333333));
        rightTextView.setTextSize(16);
        rightTextView.setGravity(Gravity.CENTER_VERTICAL);
        rightTextView.setText("邀请家长");
        // The dialog and its listener are built on the first tap and reused; a tap while it is
        // showing does nothing.
        rightTextView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (shareDialog == null) {
                    shareDialog = new ShareDialog(RegisterInfoActivity.this);
                    shareDialog.setShareListener(new OnShareClickListener() {
                        @Override
                        public void onPlatformSelected(SHARE_MEDIA share_media) {
                            // The dialog stays open here; shareToWeChat dismisses it only when the
                            // share can go ahead.
                            shareToWeChat(share_media);
                        }

                        @Override
                        public void onCancel() {
                            shareDialog.dismiss();
                        }
                    });
                }
                if (shareDialog.isShowing()) {
                    return;
                }
                shareDialog.show();
            }
        });
        setRightView(rightTextView);
    }

    @Override
    protected void initViews() {
        registerRateText = findViewById(R.id.tv_registerDev);
        totalCountText = findViewById(R.id.tvStudents);
        registerCountText = findViewById(R.id.tvStudentsRegister);
        noRegisterCountText = findViewById(R.id.tvStudentsNoRegister);

        registerTab = findViewById(R.id.tvTabRegister);
        noRegisterTab = findViewById(R.id.tvTabNoRegister);
        // Starts with the registered tab highlighted. Once data arrives, the highlighted tab's
        // list is shown.
        registerTab.setSelected(true);
        noRegisterTab.setSelected(false);
        registerTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
        noRegisterTab.setBackgroundResource(R.drawable.transparent);

        registerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler restyles the tabs itself, so the highlight changes even before data
                // arrives, when selectTab returns early. showRegisterList later reads that
                // highlight to pick the list.
                registerTab.setSelected(true);
                noRegisterTab.setSelected(false);
                registerTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                noRegisterTab.setBackgroundResource(R.drawable.transparent);
                selectTab(0);
            }
        });

        noRegisterTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noRegisterTab.setSelected(true);
                registerTab.setSelected(false);
                registerTab.setBackgroundResource(R.drawable.transparent);
                noRegisterTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                selectTab(1);
            }
        });

        presenter = new RegisterPresenter(this);
        // Loading starts only after the count TextViews are found, since showRegisterList writes
        // to them.
        presenter.loadRegisterList();
    }

    /**
     * Null until the first response, and replaced with new TabInfo objects on every response.
     */
    private List<TabInfo> tabs;
    /**
     * After a later response this still points at an old TabInfo, so selectTab hides the old
     * fragment and adds a fresh one.
     */
    private TabInfo currentTab;

    /**
     * Registered names go at index 0 and unregistered names at index 1, matching the tab click
     * handlers even though the parameters come in the other order. The ArrayList casts hold
     * because collectNames always returns an ArrayList. Each call creates new TabInfo objects, so
     * the selectTab call that follows never equals currentTab and always creates a fresh fragment.
     */
    private void setupTabs(List<String> noRegisterNames, List<String> registerNames) {
        tabs = new ArrayList<>();
        Bundle noRegisterBundle = new Bundle();
        noRegisterBundle.putStringArrayList("name_list_key", (ArrayList<String>)noRegisterNames);
        Bundle registerBundle = new Bundle();
        registerBundle.putStringArrayList("name_list_key", (ArrayList<String>)registerNames);
        tabs.add(new TabInfo(RegisterFragment.class, registerBundle));
        tabs.add(new TabInfo(NoRegisterFragment.class, noRegisterBundle));
    }

    /**
     * Switches fragments in one transaction. When currentTab is null, fragments tagged
     * "register_tab_" plus the position are recovered and all but the target are hidden. Otherwise
     * only the current fragment is hidden. The target is added under that tag on first use and
     * shown after that.
     */
    private void selectTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Tabs exist only after showRegisterList, so taps before data arrives end here.
        if (tabs == null) {
            return;
        }
        TabInfo newTab = tabs.get(position);
        if (currentTab == newTab) {
            return;
        }
        if (currentTab != null) {
            ft.hide(currentTab.fragment);
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).fragment = fm.findFragmentByTag("register_tab_" + i);
                if (i != position && tabs.get(i).fragment != null) {
                    ft.hide(tabs.get(i).fragment);
                }
            }
        }
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(this, newTab.fragmentClass.getName(), newTab.arguments);
            ft.add(R.id.fl_content_container, newTab.fragment, "register_tab_" + position);
        } else {
            ft.show(newTab.fragment);
        }
        ft.commit();
        currentTab = newTab;
    }

    @Override
    public String getClassId() {
        return classId;
    }

    @Override
    public void showRegisterList(RegisterListResponse response) {
        // A null response leaves every view unchanged.
        if (response != null) {
            if (!TextUtils.isEmpty(response.registerProportion)) {
                // registerProportion is parsed as a fraction. For example "0.856" gives 0.856f *
                // 100, about 85.6, and the cast truncates it to 85. Text that is not a number
                // makes Float.valueOf throw NumberFormatException.
                int  registerProportion = (int)(Float.valueOf(response.registerProportion) * 100);
                registerRateText.setText(String.valueOf(registerProportion));
            }
            totalCountText.setText(response.allRegisterCount);
            noRegisterCountText.setText(response.noRegisterCount);
            registerCountText.setText(response.registerCount);
            // Unregistered names are gathered first to match setupTabs' parameter order.
            List<String>  noRegisterList = collectNames(response, false);
            List<String>  registerList = collectNames(response, true);
            setupTabs(noRegisterList, registerList);
            // The TextView selection state, not currentTab, decides which list appears, so the
            // user's tab choice survives a reload.
            selectTab(noRegisterTab.isSelected() ? 1 : 0);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * Reads registerList when register is true and noRegisterList otherwise. Null items are
     * skipped, but a null name is kept. A null response or list gives an empty ArrayList, never
     * null.
     */
    private List<String> collectNames(RegisterListResponse response, boolean register) {
        List<String>  names = new ArrayList<>();
        if (response != null) {
            if (register) {
                if (response.registerList != null) {
                    for (int i = 0; i < response.registerList.size(); i++) {
                        RegisterListResponse.RegisterListItem registerItem = response.registerList.get(i);
                        if (registerItem != null) {
                            names.add(registerItem.name);
                        }
                    }
                }
            } else {
                if (response.noRegisterList != null) {
                    for (int i = 0; i < response.noRegisterList.size(); i++) {
                        RegisterListResponse.NoRegisterListItem noRegisterListItem = response.noRegisterList.get(i);
                        if (noRegisterListItem != null) {
                            names.add(noRegisterListItem.name);
                        }
                    }
                }
            }
        }
        return names;
    }

    /**
     * Checks run in order: first user info, then whether WeChat is installed, even when another
     * platform was chosen. Either failure shows a toast and leaves the dialog open.
     */
    private void shareToWeChat(SHARE_MEDIA media) {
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
        // The invite bitmap is drawn from the user's school and teacher names and used as its own
        // thumbnail.
        UMImage image = new UMImage(RegisterInfoActivity.this, AnimationUtils.createInviteBitmap(RegisterInfoActivity.this, userInfo.schoolName, userInfo.teacherName));
        image.setThumb(image);
        new ShareAction(RegisterInfoActivity.this)
                .setPlatform(media)
                .withMedia(image)
                .share();
    }
}
