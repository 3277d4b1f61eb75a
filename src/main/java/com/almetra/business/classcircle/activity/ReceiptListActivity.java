/*
 * Shows the read receipts for one notice as two tabs, each a ReceiptNoticeListFragment given the
 * notice id and a receipt type of "0" or "1". onCreate injects the router extras before
 * super.onCreate, so noticeId and initialTabPos are set before any base-class setup runs.
 * initViews builds the tab list, wires both tab TextViews and selects initialTabPos. selectTab
 * restyles the tabs and logs a tracking event, then showTab hides the old fragment and adds or
 * shows the new one in one transaction.
 */
package com.almetra.business.classcircle.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.classcircle.fragment.ReceiptNoticeListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:查看回执列表
 */
@Route(path = "/classcircle/receipt_list")
public class ReceiptListActivity extends BaseSchoolActivity {

    @Autowired(name = "mId")
    public String noticeId;

    @Autowired(name = "typePos")
    public int initialTabPos;

    /**
     * Position 0 in selectTab and tabs.
     */
    private TextView notReceiptTab;
    /**
     * Position 1 in selectTab and tabs.
     */
    private TextView receiptedTab;
    /**
     * Null until the first showTab call; showTab uses that null to recover fragments by tag.
     */
    private TabInfo currentTab;
    private List<TabInfo> tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_receipt_list;
    }

    @Override
    protected void initViews() {
        setTitleText("详情");
        notReceiptTab = findViewById(R.id.not_receipt_tab);
        receiptedTab = findViewById(R.id.receipted_tab);
        notReceiptTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });

        receiptedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        initTabs();
        // initTabs must run first because showTab indexes into tabs. An initialTabPos other than 0
        // or 1 matches no case, so no tab is highlighted and no fragment is shown.
        selectTab(initialTabPos);

    }

    /**
     * Case 0 is the not-viewed list and case 1 the viewed list, each with its own left or right
     * background. The tracking event fires even when the tab is already current, because showTab's
     * early return comes after it.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                TrackHelper.track("进入未查看列表");
                notReceiptTab.setSelected(true);
                receiptedTab.setSelected(false);
                notReceiptTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                receiptedTab.setBackgroundResource(R.drawable.transparent);
                showTab(position);
                break;
            case 1:
                TrackHelper.track("进入已查看列表");
                receiptedTab.setSelected(true);
                notReceiptTab.setSelected(false);
                notReceiptTab.setBackgroundResource(R.drawable.transparent);
                receiptedTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                showTab(position);
                break;
        }
    }

    /**
     * Both bundles carry the same notice id and differ only in receipt type; list order is the tab
     * position used by selectTab and by the fragment tags.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        Bundle notReceiptTabBundle = new Bundle();
        notReceiptTabBundle.putString("class_circle_notice_id", noticeId);
        notReceiptTabBundle.putString("class_circle_receipt_type", "0");
        TabInfo notReceiptTabInfo = new TabInfo(ReceiptNoticeListFragment.class, notReceiptTabBundle);
        tabs.add(notReceiptTabInfo);

        Bundle hasReceiptedBundle = new Bundle();
        hasReceiptedBundle.putString("class_circle_notice_id", noticeId);
        hasReceiptedBundle.putString("class_circle_receipt_type", "1");
        TabInfo hasReceiptedTabInfo = new TabInfo(ReceiptNoticeListFragment.class, hasReceiptedBundle);
        tabs.add(hasReceiptedTabInfo);
    }

    /**
     * On the first call currentTab is null, so fragments already held by the fragment manager are
     * looked up by tag and all but the target are hidden. Later calls only hide the current
     * fragment.
     */
    private void showTab(int position) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        TabInfo newTab = tabs.get(position);
        if (currentTab == newTab) {
            return;
        }
        if (currentTab != null) {
            ft.hide(currentTab.fragment);
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                // Tags are "receipt_tab_" plus the position, the same form used in ft.add below,
                // so a restored fragment maps back to its tab.
                tabs.get(i).fragment = fm.findFragmentByTag("receipt_tab_" + i);
                if (i != position && tabs.get(i).fragment != null) {
                    ft.hide(tabs.get(i).fragment);
                }
            }
        }
        // On the first visit the fragment is instantiated from the tab's class and args bundle,
        // unless one was restored into the container; later visits use that same instance.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(this, newTab.fragmentClass.getName(), newTab.arguments);
            ft.add(R.id.fl_content_container, newTab.fragment, "receipt_tab_" + position);
        } else {
            ft.show(newTab.fragment);
        }
        ft.commit();
        // Recorded after commit so the next switch hides this fragment and a repeat tap on the
        // same tab returns early.
        currentTab = newTab;
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }
}
