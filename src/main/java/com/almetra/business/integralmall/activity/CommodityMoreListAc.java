/*
 * Lists exchangeable goods of one type in a two-column grid with a search bar on top. It fills in
 * the hooks of a base list screen: the presenter built from type supplies the data, the adapter
 * renders it, and the top view holds the search field. Searching or clearing sets the presenter
 * keyword and calls refresh. The searchFocused flag makes a touch on the list hide the keyboard
 * first. An ExchangeSuccessEvent closes the screen.
 */
package com.almetra.business.integralmall.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.integralmall.adapter.CommodityListAdapter;
import com.almetra.business.integralmall.event.ExchangeSuccessEvent;
import com.almetra.business.integralmall.presenter.CommodityListPresenter;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品列表
 */

@Route(path = "/integralmall/CommodityMoreListAc")
public class CommodityMoreListAc extends BaseViewListSchoolActivity {

    @Autowired(name = "type")
    public String type;

    private CommodityListPresenter presenter;

    private EditText searchEdit;
    private View searchClearButton;
    /**
     * Set to true when the search field is tapped. It is set back to false by a search action or
     * by an intercepted list touch. While true, the list listener asks to intercept touches, and
     * onInterceptTouch clears the flag and hides the keyboard.
     */
    private boolean searchFocused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills type before super.onCreate, so it is set before createPresenter and initViews read
        // it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // A type of "1" gets the physical goods title; any other value, null included, gets the
        // materials title.
        if ("1".equals(type)) {
            setTitleText("实物专区");
        } else {
            setTitleText("资料专区");
        }
        // Two goods per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    protected void setupViews(View view) {
        super.setupViews(view);
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                // 监听触摸事件，如果当前搜索栏是获取焦点状态，优先隐藏键盘，不处理其他触摸事件
                return searchFocused;
            }

            @Override
            public void onInterceptTouch(MotionEvent e) {
                searchFocused = false;
                SoftkeyboardUtil.hideSoftKeyboard(CommodityMoreListAc.this);
            }
        });
    }

    @Subscribe
    public void exchangeSuccessEvent(ExchangeSuccessEvent e) {
        finish();
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Kept in a field so the search handlers can call setKeyword on it. This relies on type
        // having been injected before this call.
        presenter = new CommodityListPresenter(type);
        return presenter;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new CommodityListAdapter(this);
    }

    @Override
    protected View createTopView(FrameLayout parent) {
        View searchView = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, parent, false);
        searchEdit = (EditText) searchView.findViewById(R.id.query);
        searchClearButton = searchView.findViewById(R.id.search_clear);
        // Listeners are bound before the view is returned, after both fields are found, because
        // they use searchEdit and searchClearButton.
        bindSearchListeners();
        searchEdit.setHint("可通过商品名称进行搜索");
        return searchView;
    }

    /**
     * 绑定搜索栏的编辑监听
     */
    private void bindSearchListeners() {
        searchEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String content) {
                // The clear button shows only while there is text. INVISIBLE keeps its space in
                // the bar.
                if (!TextUtils.isEmpty(content)) {
                    searchClearButton.setVisibility(View.VISIBLE);
                } else {
                    searchClearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action runs a query; other actions return false and are left
                // to default handling. The keyword is the raw, untrimmed text.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString();
                    searchEdit.clearFocus();
                    presenter.setKeyword(query);
                    searchFocused = false;
                    SoftkeyboardUtil.hideSoftKeyboard(CommodityMoreListAc.this);
                    // refresh reloads the list with the keyword just set on the presenter.
                    refresh();
                    return true;
                }
                return false;
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchFocused = true;
            }
        });
        searchClearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing sets the keyword to empty and reloads, so the unfiltered list comes
                // back.
                searchEdit.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(CommodityMoreListAc.this);
                presenter.setKeyword("");
                refresh();
            }
        });
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        ((TextView) emptyView.findViewById(R.id.empty_text)).setText("暂无商品");
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so that after destruction no event reaches
        // this activity.
        EventBus.getDefault().unregister(this);
    }
}
