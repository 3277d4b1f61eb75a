/*
 * For one routed goods item, shows two tab fragments in a shared container: who has bought it and
 * who hasn't. There is also a title-bar button that opens the class list. initTabs builds both
 * tabs with the goods id in their arguments. selectTab styles the two tab labels and calls
 * showTab, which hides the current fragment and then shows or creates the chosen one. A
 * ClassChangeEvent retitles the screen and writes the chosen class id into each tab's arguments.
 */
package com.almetra.business.goods.activity;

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
import com.almetra.business.goods.fragment.PurchasedListFragment;
import com.almetra.business.goods.fragment.UnPurchasedListFragment;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.widget.SaveClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/goods/goods_purchases")
public class GoodsPurchasesActivity extends BaseSchoolActivity {
    private TextView notBuyTab;
    private TextView boughtTab;
    @Autowired(name = "goods")
    public GoodsListResponse.Data goods;

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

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
    public void onClassChange(ClassChangeEvent event) {
        // The title follows the chosen class, and each tab's arguments keep its id for a tab opened
        // later. An event without classData keeps the current title.
        if (event.classData != null) {
            setTitleText(event.classData.className);
            for (TabInfo tab : tabs) {
                tab.arguments.putString(UnPurchasedListFragment.CLASS_ID_KEY, event.classData.id);
            }
        }
    }

    @Override
    protected void initViews() {
        setTitleText("全部班级");
        TextView rightTV = new TextView(this);
        rightTV.setText("切换班级");
        rightTV.setTextColor(getResources().getColor(R.color.text_333333));
        rightTV.setTextSize(16);
        rightTV.setGravity(Gravity.CENTER_VERTICAL);
        rightTV.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                TrackHelper.track("学生商品订单-点击切换班级");
                RouterManager.openClassList(false, true);
            }
        });
        setRightView(rightTV);
        notBuyTab = (TextView) findViewById(R.id.not_buy_tab);
        boughtTab = (TextView) findViewById(R.id.bought_tab);
        // The bought tab maps to index 0 and the not-bought tab to index 1, matching the order in
        // which initTabs adds PurchasedListFragment and UnPurchasedListFragment.
        boughtTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(0);
            }
        });
        notBuyTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectTab(1);
            }
        });
        // initTabs has to run before the first selectTab, because showTab reads from tabs.
        initTabs();
        selectTab(0);
    }

    private void selectTab(int index) {
        // Indexes other than 0 and 1 do nothing. Tracking runs even when the tab is already
        // current, since showTab's early return comes after it.
        switch (index) {
            case 0:
                TrackHelper.track("学生商品订单-查看已购买情况");
                boughtTab.setSelected(true);
                notBuyTab.setSelected(false);
                boughtTab.setBackgroundResource(R.drawable.bg_tab_selecter_left);
                notBuyTab.setBackgroundResource(R.drawable.transparent);
                showTab(index);
                break;
            case 1:
                TrackHelper.track("学生商品订单-查看未购买情况");
                notBuyTab.setSelected(true);
                boughtTab.setSelected(false);
                boughtTab.setBackgroundResource(R.drawable.transparent);
                notBuyTab.setBackgroundResource(R.drawable.bg_tab_selecter_right);
                showTab(index);
                break;
        }
    }

    private TabInfo currentTab;
    private List<TabInfo> tabs;

    private void initTabs() {
        tabs = new ArrayList<>();
        Bundle purchasedArgs = new Bundle();
        // Needs the routed goods to be present. Both tabs get the same goods_id and differ only in
        // their fragment class.
        purchasedArgs.putString("goods_id", goods.id);
        tabs.add(new TabInfo(PurchasedListFragment.class, purchasedArgs));
        Bundle unpurchasedArgs = new Bundle();
        unpurchasedArgs.putString("goods_id", goods.id);
        tabs.add(new TabInfo(UnPurchasedListFragment.class, unpurchasedArgs));
    }

    private void showTab(int index) {
        // When the same tab is picked again, the transaction opened here is dropped without a
        // commit.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        TabInfo info = tabs.get(index);
        if (currentTab == info) {
            return;
        }
        // On the first call, fragments already in the manager are looked up by their
        // "purchases_tab_" tag, and every one except the target is hidden. For example, if tags 0
        // and 1 both exist and the index is 0, tab 1 is hidden and tab 0 is shown rather than
        // added again.
        if (currentTab != null) {
            ft.hide(currentTab.fragment);
        } else {
            for (int i = 0; i < tabs.size(); i++) {
                tabs.get(i).fragment = getSupportFragmentManager().findFragmentByTag("purchases_tab_" + i);
                if (i != index && tabs.get(i).fragment != null) {
                    ft.hide(tabs.get(i).fragment);
                }
            }
        }
        if (info.fragment == null) {
            info.fragment = Fragment.instantiate(this, info.fragmentClass.getName(), info.arguments);
            // The tag reuses the tab index, so the first-call lookup above can find this fragment
            // again.
            ft.add(R.id.fl_content_container, info.fragment, "purchases_tab_" + index);
        } else {
            ft.show(info.fragment);
        }
        ft.commit();
        currentTab = info;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_purchases_list;
    }

}
