/*
 * Hosts two list pages, information and class Q&A, in a pager under a custom two-tab header.
 * initViews finds the views, wires the click listeners and then calls initPager, which fills the
 * fragments list and sets the adapter. A tab click recolors both tab labels and swaps which
 * underline is visible. It also shows or hides the focus entry, switches the pager without
 * animation and sends a tracking event. The order in which initPager adds the pages fixes the
 * indices 0 and 1 that the tab handlers jump to.
 */
package com.almetra.business.main.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.basic.framework.base.BaseFragment;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.viewpage.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯tab容器
 */
public class InfomationContainerFragment extends BaseFragment {
    private LinearLayout infomationLayout;
    private LinearLayout questionLayout;

    private TextView infomationTab;
    private TextView questionTab;
    private TextView focusTab;
    private View infomationLine;
    private View questionLine;

    private NoScrollViewPager contentPager;

    /**
     * Pages indexed by pager position; vpAdapter reads this list directly, so it must be filled
     * before the adapter is set.
     */
    private List<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_infomation_container;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        infomationLayout = view.findViewById(R.id.layout_infomation);
        questionLayout = view.findViewById(R.id.layout_question);

        infomationTab = view.findViewById(R.id.tv_infomation);
        questionTab = view.findViewById(R.id.tv_question);
        focusTab = view.findViewById(R.id.tv_focuse);

        infomationLine = view.findViewById(R.id.line_infomation);
        questionLine = view.findViewById(R.id.line_question);

        contentPager = view.findViewById(R.id.vp_content_container);

        // Information tab: highlights its own label, shows its underline and the focus entry, then
        // jumps to page 0 with smooth scrolling off.
        infomationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infomationTab.setTextColor(Color.parseColor("#3CC996"));
                questionTab.setTextColor(Color.parseColor("#333333"));

                infomationLine.setVisibility(View.VISIBLE);
                questionLine.setVisibility(View.INVISIBLE);
                focusTab.setVisibility(View.VISIBLE);

                contentPager.setCurrentItem(0,false);

                TrackHelper.track("资讯-进入资讯");
            }
        });

        // Question tab mirrors the information tab for page 1. The focus entry is set to GONE
        // rather than INVISIBLE, so it also gives up its layout space.
        questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                infomationTab.setTextColor(Color.parseColor("#333333"));
                questionTab.setTextColor(Color.parseColor("#3CC996"));

                infomationLine.setVisibility(View.INVISIBLE);
                questionLine.setVisibility(View.VISIBLE);
                focusTab.setVisibility(View.GONE);

                contentPager.setCurrentItem(1, false);

                TrackHelper.track("资讯-进入班级问答");
            }
        });

        // The focus entry opens the followed-information page through the router and does not
        // change the pager.
        focusTab.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toFocusInfomation();
            }
        });

        // Runs after the listeners are bound; the page order it creates is what makes indices 0
        // and 1 in the tab handlers point at the right fragments.
        initPager();
    }

    private void initPager() {
        fragments = new ArrayList<>();
        fragments.add(new InfomationFragment());
        fragments.add(new QuestionFragment());

        // The child fragment manager nests the pages in this fragment's lifecycle instead of the
        // activity's.
        contentPager.setAdapter(new vpAdapter(getChildFragmentManager()));
    }

    @Override
    protected void initData() {

    }

    /**
     * Serves the pages straight from the outer fragments list, so getCount is 2 and getItem(1)
     * returns the QuestionFragment.
     */
    private class vpAdapter extends FragmentPagerAdapter {
        public vpAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

}
