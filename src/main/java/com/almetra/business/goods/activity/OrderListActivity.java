/*
 * Shows goods orders in four tabs. Each tab is an OrderListFragment that gets a different status
 * string in its arguments. initViews sets the title and a feedback icon, wires the four tab labels
 * to selectTab, builds the tab list and then opens tab 0. selectTab updates the labels' selected
 * state and backgrounds and logs a tracking event, then hands off to showTab. showTab swaps
 * fragments by hiding and showing them in one transaction; it creates each fragment only once and
 * tags it so it can be found again after the activity is recreated.
 */
package com.almetra.business.goods.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.widget.TabInfo;
import com.almetra.business.goods.fragment.OrderListFragment;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The ARouter path other screens use to open this activity.
 */
@Route(path = "/goods/order_list")
public class OrderListActivity extends BaseSchoolActivity {

    private TextView allTab;
    private TextView dealTab;
    private TextView receivingTab;
    private TextView doneTab;
    /**
     * The label currently marked selected; it stays null until the first selectTab call.
     */
    private TextView selectedTab;

    /**
     * Positions 0..3 match the indices that selectTab and the click listeners use.
     */
    private List<TabInfo> tabs;
    /**
     * The tab whose fragment is showing; it stays null until the first showTab call.
     */
    private TabInfo currentTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected void initViews() {
        setTitleText("商品订单");

        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.icon_contact_admin);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // SaveClickListener is the project's debounced listener, so rapid repeat taps do not open
        // feedback several times.
        imageView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                TrackHelper.track("商品订单-点击我要反馈");
                RouterManager.openFeedback(true);
            }
        });
        setRightView(imageView);

        allTab = findViewById(R.id.all_tab);
        dealTab = findViewById(R.id.deal_tab);
        receivingTab = findViewById(R.id.receiving_tab);
        doneTab = findViewById(R.id.done_tab);

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(0);
            }
        });
        dealTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(1);
            }
        });
        receivingTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(2);
            }
        });
        doneTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(3);
            }
        });

        // initTabs must come before selectTab(0), because showTab reads tabs.get(index) and a null
        // list would throw.
        initTabs();
        selectTab(0);
    }

    /**
     * Deselects the previous label, then marks the chosen one selected with the highlight
     * background and sets the other three to transparent. An index outside 0..3 matches no case:
     * the previous label loses its selected state but its background and the shown fragment stay
     * the same. Tapping the already chosen tab still logs a tracking event, but showTab then
     * returns without changes.
     */
    private void selectTab(int index) {
        if (selectedTab != null) {
            selectedTab.setSelected(false);
        }
        switch (index) {
            case 0:
                TrackHelper.track("商品订单-查看商品订单全部");
                //全部
                allTab.setSelected(true);
                allTab.setBackgroundResource(R.drawable.bg_order_tab_slected);
                dealTab.setBackgroundResource(R.drawable.transparent);
                receivingTab.setBackgroundResource(R.drawable.transparent);
                doneTab.setBackgroundResource(R.drawable.transparent);
                showTab(index);
                selectedTab = allTab;
                break;
            case 1:
                TrackHelper.track("商品订单-查看商品订单处理中");
                //处理中
                dealTab.setSelected(true);
                allTab.setBackgroundResource(R.drawable.transparent);
                dealTab.setBackgroundResource(R.drawable.bg_order_tab_slected);
                receivingTab.setBackgroundResource(R.drawable.transparent);
                doneTab.setBackgroundResource(R.drawable.transparent);
                showTab(index);
                selectedTab = dealTab;
                break;
            case 2:
                TrackHelper.track("商品订单-查看商品订单待收货");
                //待收货
                receivingTab.setSelected(true);
                allTab.setBackgroundResource(R.drawable.transparent);
                dealTab.setBackgroundResource(R.drawable.transparent);
                receivingTab.setBackgroundResource(R.drawable.bg_order_tab_slected);
                doneTab.setBackgroundResource(R.drawable.transparent);
                showTab(index);
                selectedTab = receivingTab;
                break;
            case 3:
                TrackHelper.track("商品订单-查看商品订单已完成");
                //已完成
                doneTab.setSelected(true);
                allTab.setBackgroundResource(R.drawable.transparent);
                dealTab.setBackgroundResource(R.drawable.transparent);
                receivingTab.setBackgroundResource(R.drawable.transparent);
                doneTab.setBackgroundResource(R.drawable.bg_order_tab_slected);
                showTab(index);
                selectedTab = doneTab;
                break;
        }
    }

    /**
     * Builds the four tabs in selectTab's order, each with an OrderListFragment class and a Bundle
     * of its status: index 0 gets "99", 1 gets "1", 2 gets "2" and 3 gets "3". Fragments are not
     * created here; showTab creates them on first display.
     */
    private void initTabs() {
        tabs = new ArrayList<>();
        Bundle allArgs = new Bundle();
        allArgs.putString(OrderListFragment.ORDER_STATUS_KEY, "99");
        tabs.add(new TabInfo(OrderListFragment.class, allArgs));
        Bundle dealArgs = new Bundle();
        dealArgs.putString(OrderListFragment.ORDER_STATUS_KEY, "1");
        tabs.add(new TabInfo(OrderListFragment.class, dealArgs));
        Bundle receivingArgs = new Bundle();
        receivingArgs.putString(OrderListFragment.ORDER_STATUS_KEY, "2");
        tabs.add(new TabInfo(OrderListFragment.class, receivingArgs));
        Bundle doneArgs = new Bundle();
        doneArgs.putString(OrderListFragment.ORDER_STATUS_KEY, "3");
        tabs.add(new TabInfo(OrderListFragment.class, doneArgs));
    }


    private void showTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        TabInfo newTab = tabs.get(index);
        // The same TabInfo instance means its fragment is already visible, so the method returns
        // before anything is added to the transaction and it is never committed.
        if (currentTab == newTab) {
            return;
        }

        // Once a tab has been shown, only that single fragment can be visible, so hiding it is
        // enough.
        if (currentTab != null) {
            ft.hide(currentTab.fragment);
        } else {
            // On the first call the fragment manager may already hold fragments restored after
            // recreation. Looking them up by tag reattaches them to their TabInfo, and every one
            // except the target is hidden so they don't overlap. For example, with index 0 and
            // restored tags order_tab_0..order_tab_3, tags 1 to 3 are hidden and tag 0 is shown
            // below.
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).fragment = getSupportFragmentManager().findFragmentByTag("order_tab_" + i);
                if (i != index && tabs.get(i).fragment != null) {
                    ft.hide(tabs.get(i).fragment);
                }
            }
        }

        // No fragment yet: create one with the tab's arguments and add it under the tag
        // "order_tab_" + index, so the first-call lookup above can find it after a restore.
        if (newTab.fragment == null) {
            newTab.fragment = Fragment.instantiate(this, newTab.fragmentClass.getName(), newTab.arguments);
            ft.add(R.id.fl_content_container, newTab.fragment, "order_tab_" + index);
        } else {
            ft.show(newTab.fragment);
        }


        // The commit runs asynchronously, but currentTab is updated straight away, so the next
        // showTab call compares against the tab just requested.
        ft.commit();

        currentTab = newTab;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_list;
    }

}
