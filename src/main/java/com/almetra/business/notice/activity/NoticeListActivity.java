package com.almetra.business.notice.activity;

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
import com.almetra.business.notice.fragment.ClassNoticeListFragment;
import com.almetra.business.notice.fragment.SchoolNoticeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows two tabs, class and school notices; noticeType picks which one is shown first.
 */
@Route(path = "/notice/list")
public class NoticeListActivity extends BaseSchoolActivity {

    public static final int TYPE_SCHOOL = 1;

    public static final int TYPE_CLASS = 2;

    @Autowired(name = "noticeType")
    public int noticeType;

    private TextView schoolTab;

    private TextView classTab;

    private List<TabInfo> tabs;

    private TabInfo currentTab;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initImmersionBar() {
        // The status bar takes the window background colour with dark icons, and the content is
        // laid out clear of it.
        immersionBar = ImmersionBar.with(this);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor(R.color.window_bg)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initViews() {
        setTitleText("通知");
        schoolTab = (TextView) findViewById(R.id.school_tab);
        classTab = (TextView) findViewById(R.id.class_tab);

        // 学校通知
        schoolTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                schoolTab.setSelected(true);
                classTab.setSelected(false);
                classTab.setBackgroundResource(R.drawable.transparent);
                schoolTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                // Index 1 is the school tab and 0 the class tab, following the order in initTabs.
                switchTab(1);
                TrackHelper.track("通知-进入学校通知");
            }
        });

        // 班级通知
        classTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classTab.setSelected(true);
                schoolTab.setSelected(false);
                classTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                schoolTab.setBackgroundResource(R.drawable.transparent);
                switchTab(0);
                TrackHelper.track("通知-进入班级通知");
            }
        });

        // Tabs must exist before the first switchTab below, which reads them by index.
        initTabs();

        // Only TYPE_CLASS opens the class tab. TYPE_SCHOOL, a missing extra (0) or any other value
        // opens the school tab.
        if (noticeType == TYPE_CLASS) {
            classTab.setSelected(true);
            classTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
            schoolTab.setBackgroundResource(R.drawable.transparent);
            schoolTab.setSelected(false);
            switchTab(0);
            TrackHelper.track("通知-进入班级通知");
        } else {
            schoolTab.setSelected(true);
            classTab.setSelected(false);
            classTab.setBackgroundResource(R.drawable.transparent);
            schoolTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
            switchTab(1);
            TrackHelper.track("通知-进入学校通知");
        }
    }

    /**
     * The order fixes the indices used by switchTab: 0 class, 1 school. Reordering means changing
     * every switchTab call.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        tabs.add(new TabInfo(ClassNoticeListFragment.class, null));
        tabs.add(new TabInfo(SchoolNoticeListFragment.class, null));
    }

    /**
     * Fragments are created lazily on first selection and kept in their TabInfo, so later switches
     * reuse the same instance. Selecting the current tab again returns without a commit.
     */
    private void switchTab(int index) {
        final FragmentManager manager = getSupportFragmentManager();
        final FragmentTransaction ft = manager.beginTransaction();
        final TabInfo tabInfo = tabs.get(index);
        // Compared by identity; tabs holds one TabInfo per index, so this catches a repeat
        // selection.
        if (currentTab == tabInfo) {
            return;
        }
        if (currentTab != null) {
            ft.hide(currentTab.fragment);
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).fragment = manager.findFragmentByTag("notice_tab_" + i);
                if (i != index && tabs.get(i).fragment != null) {
                    ft.hide(tabs.get(i).fragment);
                }
            }
        }
        if (tabInfo.fragment == null) {
            tabInfo.fragment = Fragment.instantiate(this,
                    tabInfo.fragmentClass.getName(),
                    tabInfo.arguments);
            ft.add(R.id.fl_content_container, tabInfo.fragment, "notice_tab_" + index);
        } else {
            ft.show(tabInfo.fragment);
        }
        ft.commit();
        currentTab = tabInfo;
    }
}
