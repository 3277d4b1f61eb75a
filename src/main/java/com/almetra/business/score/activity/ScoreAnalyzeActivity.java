/*
 * Shows score analysis for one exam as two tabs, school rank and class rank. Both tabs use
 * ScoreAnalyzeFragment, with rank_type "0" or "1" in its arguments. initViews wires the two tab
 * views, builds the tab list and then selects tab 0; that order matters because selectTab reaches
 * showFragment, which indexes the list. showFragment creates each fragment on first use, tags it
 * "tab_" plus its index, and hides the previous one. initTabs looks fragments up by those same
 * tags, so a recreated activity reuses the fragments the system restored.
 */
package com.almetra.business.score.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.score.fragment.ScoreAnalyzeFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/score/analyze")
public class ScoreAnalyzeActivity extends BaseSchoolActivity {

    /**
     * Copied into both tabs' arguments under "exam_id".
     */
    @Autowired(name = "examId")
    public String examId;

    private TextView schoolRankTab;
    private TextView classRankTab;

    private List<TabInfo> tabs;
    /**
     * Null until the first showFragment; used to skip reselection and to know which fragment to
     * hide.
     */
    private TabInfo currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injecting first means examId is already set when the tab argument bundles are built.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initViews() {
        setTitleText("成绩分析");

        schoolRankTab = findViewById(R.id.school_rank_tab);
        classRankTab = findViewById(R.id.class_rank_tab);
        schoolRankTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab indices 0 and 1 match positions in the tabs list built by initTabs.
                selectTab(0);
            }
        });

        classRankTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });

        initTabs();
        // Must follow initTabs, since showFragment reads the tabs list.
        selectTab(0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_score_analyze;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    /**
     * Any value other than 0 or 1 changes nothing.
     */
    private void selectTab(int tabType) {
        switch (tabType) {
            case 0:
                schoolRankTab.setSelected(true);
                classRankTab.setSelected(false);

                schoolRankTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                classRankTab.setBackgroundResource(R.drawable.transparent);
                showFragment(tabType);
                break;

            case 1:
                classRankTab.setSelected(true);
                schoolRankTab.setSelected(false);

                schoolRankTab.setBackgroundResource(R.drawable.transparent);
                classRankTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                showFragment(tabType);
                break;
        }
    }

    private void initTabs() {
        tabs = new ArrayList<TabInfo>();

        Bundle schoolRankBundle = new Bundle();
        schoolRankBundle.putString("exam_id", examId);
        schoolRankBundle.putString("rank_type", "0");
        tabs.add(new TabInfo(ScoreAnalyzeFragment.class, schoolRankBundle));

        Bundle classRankBundle = new Bundle();
        classRankBundle.putString("exam_id", examId);
        classRankBundle.putString("rank_type", "1");
        tabs.add(new TabInfo(ScoreAnalyzeFragment.class, classRankBundle));

        // Reuse fragments the system restored on recreation instead of adding new ones
        for (int i = 0; i < tabs.size(); i++) {
            // Null when no fragment with that tag exists, which leaves creation to showFragment.
            tabs.get(i).fragment = getSupportFragmentManager().findFragmentByTag("tab_" + i);
        }
    }

    private void showFragment(int index) {
        // On the early return below, this transaction is dropped uncommitted.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        TabInfo tabInfo = tabs.get(index);

        // Tapping the tab that is already shown, for example the school tab twice, does nothing.
        if (currentTab == tabInfo) {
            return;
        }

        if (currentTab != null) {
            fragmentTransaction.hide(currentTab.fragment);
        } else {
            // On the first selection after recreation, several restored fragments may be visible.
            // With tab_0 and tab_1 both restored, selecting 0 hides tab_1 and shows tab_0.
            for (TabInfo tab : tabs) {
                if (tab != tabInfo && tab.fragment != null) {
                    fragmentTransaction.hide(tab.fragment);
                }
            }
        }

        // Fragments are created lazily on first selection
        if (tabInfo.fragment == null) {
            // The tag given here is the one initTabs searches for after recreation.
            tabInfo.fragment = Fragment.instantiate(this, tabInfo.fragmentClass.getName(), tabInfo.arguments);
            fragmentTransaction.add(R.id.fl_content_container, tabInfo.fragment, "tab_" + index);
        } else {
            fragmentTransaction.show(tabInfo.fragment);
        }

        // commit schedules the transaction; currentTab is updated at once so the next selection
        // hides the right fragment.
        fragmentTransaction.commit();
        currentTab = tabInfo;
    }

}
