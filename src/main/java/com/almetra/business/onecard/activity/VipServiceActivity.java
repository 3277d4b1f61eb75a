/*
 * Screen that shows the equity fragments behind a pair of tabs. Parents get two tabs,
 * OneCardVipFragment and ScoreVipFragment, and vipType picks the one shown first; other accounts
 * see only OneCardVipFragment and the tab row is hidden. Tab clicks restyle the two labels and
 * call switchTab, which adds each fragment under a "vip_tab_<index>" tag the first time and
 * afterwards only hides and shows them. An ExamPaySuccessEvent closes the screen.
 */
package com.almetra.business.onecard.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.barlibrary.ImmersionBar;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.account.AccountManager;
import com.almetra.business.onecard.event.ExamPaySuccessEvent;
import com.almetra.business.onecard.fragment.OneCardVipFragment;
import com.almetra.business.onecard.fragment.ScoreVipFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/onecard/vip_service")
public class VipServiceActivity extends BaseSchoolActivity {

    /**
     * Position of ScoreVipFragment in tabs; that entry exists only for parent accounts, whose tab
     * row is the only one shown.
     */
    public static final int SCORE_TAB_INDEX = 1;
    /**
     * For parents, 1 opens OneCardVipFragment first; any other value, including 0 when the extra
     * is absent, opens the score tab.
     */
    @Autowired(name = "vipType")
    public int vipType;
    private TextView scoreTab;
    private TextView onecardTab;
    private List<TabInfo> tabs;

    private TabInfo currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // Registered for ExamPaySuccessEvent until onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.window_bg).statusBarDarkFont(true).init();
    }

    @Subscribe
    public void onPaySuccess(ExamPaySuccessEvent event) {
        // Closes this screen when a payment success event is posted.
        finish();
    }

    @Override
    protected void initViews() {
        if (AccountManager.isParent()) {
            setTitleText("权益");
        } else {
            setTitleText("一卡通权益");
        }
        onecardTab = (TextView) findViewById(R.id.onecard_tab);
        scoreTab = (TextView) findViewById(R.id.score_tab);
        scoreTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scoreTab.setSelected(true);
                onecardTab.setSelected(false);
                onecardTab.setBackgroundResource(R.drawable.transparent);
                scoreTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                switchTab(SCORE_TAB_INDEX);
                TrackHelper.track("权益-进入成绩权益页面");
            }
        });
        onecardTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onecardTab.setSelected(true);
                scoreTab.setSelected(false);
                onecardTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                scoreTab.setBackgroundResource(R.drawable.transparent);
                switchTab(0);
                TrackHelper.track("权益-进入一卡通权益页面");
            }
        });
        // The tab list must be built before the first switchTab call below.
        initTabs();
        if (AccountManager.isParent()) {
            if (vipType == 1) {
                onecardTab.setSelected(true);
                scoreTab.setSelected(false);
                onecardTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                scoreTab.setBackgroundResource(R.drawable.transparent);
                switchTab(0);
            } else {
                scoreTab.setSelected(true);
                onecardTab.setSelected(false);
                onecardTab.setBackgroundResource(R.drawable.transparent);
                scoreTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                switchTab(SCORE_TAB_INDEX);
            }
        } else {
            // Non-parents have a single tab, so the tab row is hidden and index 0 is shown.
            findViewById(R.id.ll_tab_container).setVisibility(View.GONE);
            switchTab(0);
        }
    }

    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new TabInfo(OneCardVipFragment.class, null));
        if (AccountManager.isParent()) {
            tabs.add(new TabInfo(ScoreVipFragment.class, null));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_vip_service;
    }

    private void switchTab(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        TabInfo newTab = tabs.get(position);
        // Reselecting the tab already shown does nothing.
        if (currentTab == newTab) {
            return;
        }
        // switch fragment
        if (currentTab != null) {
            transaction.hide(currentTab.fragment);
        } else {
            // First switch only: fragments the manager already holds under vip_tab_ tags, for
            // example after the activity is recreated, are linked back to their TabInfo and hidden
            // unless they are the target, so none is added twice.
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).fragment = fragmentManager.findFragmentByTag("vip_tab_" + i);
                if (i != position && tabs.get(i).fragment != null) {
                    transaction.hide(tabs.get(i).fragment);
                }
            }
        }
        // A tab's fragment is created only when first shown and added under vip_tab_<position>,
        // for example vip_tab_1 for the score tab.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(this, newTab.fragmentClass.getName(), newTab.arguments);
            transaction.add(R.id.fl_content_container, newTab.fragment, "vip_tab_" + position);
        } else {
            transaction.show(newTab.fragment);
        }
        transaction.commit();
        // Recorded after commit so the next switch hides this fragment.
        currentTab = newTab;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }
}
