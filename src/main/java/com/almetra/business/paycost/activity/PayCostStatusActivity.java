/*
 * Shows a two-tab screen with paid and unpaid lists for one pay-cost id. Both fragments receive
 * that id in their arguments under "pay_cost_id". initTabs builds the tab descriptions and
 * reattaches any fragments the fragment manager already holds, found by class-name tag.
 * showFragment then hides the other tab and adds or shows the chosen one. The title follows
 * ClassChangeEvent posts, and the right-hand text opens the class list so the user can pick
 * another class.
 */
package com.almetra.business.paycost.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.goods.event.ClassChangeEvent;
import com.almetra.business.paycost.fragment.PaidListFragment;
import com.almetra.business.paycost.fragment.UnPayListFragment;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 缴费状态
 */
@Route(path = "/paycost/paycost_status")
public class PayCostStatusActivity extends BaseSchoolActivity {
    /**
     * Filled by ARouter.inject, which onCreate calls before super.onCreate, so the value is set
     * before the tab arguments are built.
     */
    @Autowired(name = "payCostId")
    public String payCostId;
    private TextView notPayTab,paidTab;
    private List<TabInfo> tabs;
    /**
     * Null until the first showFragment call; afterwards it lets a repeated selection of the same
     * tab return without touching fragments.
     */
    private TabInfo currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onClassChange(ClassChangeEvent classChangeEvent) {
        // An event without class data leaves the current title unchanged.
        if (classChangeEvent.classData != null) {
            setTitleText(classChangeEvent.classData.className);
        }
    }

    @Override
    protected void initViews() {
        // Default title, replaced once a ClassChangeEvent with class data arrives.
        setTitleText("全部班级");

        TextView rightView = new TextView(this);
        rightView.setText("切换班级");
        rightView.setTextColor(getResources().getColor(R.color.text_333333));
        rightView.setTextSize(16);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.openClassList(false, true);
                TrackHelper.track("缴费-点击切换班级");
            }
        });
        setRightView(rightView);
        notPayTab = findViewById(R.id.not_pay_tab);
        paidTab = findViewById(R.id.paid_tab);

        // The paid tab maps to index 0 and the unpaid tab to index 1, matching the order in which
        // initTabs adds them.
        paidTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        notPayTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        initTabs();
        // The paid list is shown first on entry.
        selectTab(0);
    }

    /**
     * Indexes other than 0 and 1 do nothing. Tracking runs on every tap, even when the tab is
     * already shown and showFragment returns early.
     */
    private void selectTab(int selected) {
        switch (selected) {
            case 0:
                paidTab.setSelected(true);
                notPayTab.setSelected(false);
                paidTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                notPayTab.setBackgroundResource(R.drawable.transparent);
                showFragment(selected);
                TrackHelper.track("缴费-查看已缴费tab");
                break;
            case 1:
                notPayTab.setSelected(true);
                paidTab.setSelected(false);
                paidTab.setBackgroundResource(R.drawable.transparent);
                notPayTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                showFragment(selected);
                TrackHelper.track("缴费-查看未缴费tab");
                break;
        }
    }

    private void initTabs() {
        tabs = new ArrayList<>();

        Bundle paidBundle = new Bundle();
        paidBundle.putString("pay_cost_id", payCostId);
        tabs.add(new TabInfo(PaidListFragment.class, paidBundle));

        Bundle unPayBundle = new Bundle();
        unPayBundle.putString("pay_cost_id", payCostId);
        tabs.add(new TabInfo(UnPayListFragment.class, unPayBundle));

        for (TabInfo tab : tabs) {
            // After the activity is recreated, fragments may already exist under their class-name
            // tag. Reusing them prevents a second copy from being added; when none is found the
            // field stays null.
            tab.fragment = getSupportFragmentManager().findFragmentByTag(tab.fragmentClass.getName());
        }
    }


    private void showFragment(int position) {
        // On a repeated selection this transaction is abandoned without commit by the early return
        // below.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TabInfo newTab = tabs.get(position);
        if (currentTab == newTab) {
            return;
        }
        for (TabInfo tab : tabs) {
            if (tab != newTab && tab.fragment != null) {
                ft.hide(tab.fragment);
            }
        }
        // Each fragment is created once, on first selection unless the fragment manager restored
        // it, and kept in its TabInfo for later switches.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(this, newTab.fragmentClass.getName(), newTab.arguments);
            ft.add(R.id.fl_content_container, newTab.fragment, newTab.fragmentClass.getName());
        } else {
            ft.show(newTab.fragment);
        }
        // The commit is asynchronous, so the fragment becomes visible only after the transaction
        // runs; currentTab is updated immediately.
        ft.commit();
        currentTab = newTab;
    }


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_paycost_status;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

}
