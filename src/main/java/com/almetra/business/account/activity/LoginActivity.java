/*
 * Hosts the login and registration fragments in one container. It opens on login and swaps to
 * registration when a RegisterClickEvent arrives. Registration is pushed onto the back stack so
 * back returns to login, while login itself replaces without a back-stack entry. Each fragment is
 * created once and then reused. The event subscription lives only from onStart to onStop, so
 * events posted while the screen is stopped are not delivered.
 */
package com.almetra.business.account.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.business.account.event.RegisterClickEvent;
import com.almetra.business.account.fragment.LoginFragment;
import com.almetra.business.account.fragment.RegisterStepOneFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:登录页面
 */

@Route(path = "/account/login")
public class LoginActivity extends BaseSchoolActivity {
    private LoginFragment loginFragment;
    private RegisterStepOneFragment registerFragment;
    private FrameLayout fragmentLayout;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true)
                .fitsSystemWindows(false)
                .init();

        hideToolbar();
    }

    @Override
    protected void initViews() {
        fragmentLayout = (FrameLayout) findViewById(R.id.login_fragment_layout);
        //获取fragmentManager
        fragmentManager = getSupportFragmentManager();
        //默认显示登录页面
        showLoginFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing in onStart pairs with unsubscribing in onStop, keeping registration balanced
        // across each visible period.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onShowRegister(RegisterClickEvent event) {
        showRegisterFragment();
    }

    /**
     * 显示登录页面
     */
    public void showLoginFragment() {
        // The fragment is made lazily and kept, so later calls reuse the same instance.
        if (loginFragment == null) {
            loginFragment = new LoginFragment();

        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever fragment the container holds, such as the registration one.
        fragmentTransaction.replace(R.id.login_fragment_layout, loginFragment);
        fragmentTransaction.commit();
    }

    /**
     * 显示注册页面
     */
    public void showRegisterFragment() {
        if (registerFragment == null) {
            registerFragment = new RegisterStepOneFragment();

        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // A repeat register event replaces the same fragment again and adds another back-stack
        // entry.
        fragmentTransaction.replace(R.id.login_fragment_layout, registerFragment);
        //将该事务添加到返回栈里，以便于返回
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * @return 返回 Activity Layout 实际资源ID
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }
}
