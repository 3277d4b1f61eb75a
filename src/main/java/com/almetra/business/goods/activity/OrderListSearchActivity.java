/*
 * Shows the user's orders filtered by commodity name with status "99". The list comes from the
 * base list activity, driven by OrderListPresenter and drawn by OrderListAdapter. In place of the
 * toolbar, a custom top view holds a back button, a search field prefilled with the routed
 * commodityName, and a clear button. A search from the keyboard, or a clear, updates the
 * presenter's name filter and then calls refresh. The inputActive flag records that the field was
 * tapped, so the next touch on the list dismisses the keyboard.
 */
package com.almetra.business.goods.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.goods.adapter.OrderListAdapter;
import com.almetra.business.goods.model.OrderListResponse;
import com.almetra.business.goods.presenter.OrderListPresenter;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

@Route(path = "/goods/OrderListSearchActivity")
public class OrderListSearchActivity extends BaseViewListSchoolActivity<OrderListResponse.Data, BaseListContract.Presenter> {

    /**
     * Filled from the "commodityName" Intent extra. It must be non-null, because createTopView
     * calls commodityName.length() to place the cursor.
     */
    @Autowired(name = "commodityName")
    public String commodityName;

    private EditText searchEdit;
    private View clearButton;
    /**
     * The presenter is kept here so the search and clear listeners can change its filters before
     * calling refresh.
     */
    private OrderListPresenter presenter;
    /**
     * Set to true by tapping the search field. It returns to false after a search or after the
     * list intercepts a touch.
     */
    private boolean inputActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes first so commodityName is already set when createTopView and createPresenter
        // read it.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        // The top view built in createTopView supplies its own back button, so the standard
        // toolbar is hidden.
        hideToolbar();
        // While inputActive is true, the list hands touches to onInterceptTouch, which ends input mode
        // and hides the keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return inputActive;
            }

            @Override
            public void onInterceptTouch(MotionEvent e) {
                inputActive = false;
                SoftkeyboardUtil.hideSoftKeyboard(OrderListSearchActivity.this);
            }
        });
    }

    @Override
    protected View createTopView(FrameLayout container) {
        View view = ViewUtils.inflate(this, R.layout.layout_order_list_search);
        ImageView imageBack = view.findViewById(R.id.image_back);
        searchEdit = view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        searchEdit.setHint("搜索我的订单");
        searchEdit.setText(commodityName);
        // Places the cursor after the prefilled text. For "book" the selection index is 4.
        searchEdit.setSelection(commodityName.length());
        imageBack.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                finish();
            }
        });
        bindListeners();
        return view;
    }

    private void bindListeners() {
        searchEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE, so the clear button keeps its space and the
                    // search field does not shift.
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search with empty text is still consumed by returning true, so nothing is
                // refreshed and the keyboard stays open. Other actions return false and fall
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (!TextUtils.isEmpty(v.getText().toString())) {
                        // The status is set again to "99" along with the new name before refresh
                        // runs the query.
                        presenter.setStatus("99");
                        presenter.setCommodityName(v.getText().toString());
                        searchEdit.clearFocus();
                        inputActive = false;
                        SoftkeyboardUtil.hideSoftKeyboard(OrderListSearchActivity.this);
                        refresh();
                    }
                    return true;
                }
                return false;
            }
        });

        // This click listener is what turns on the list's touch interception.
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputActive = true;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // inputActive is left unchanged here. The presenter receives an empty name and the
                // list is refreshed.
                searchEdit.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(OrderListSearchActivity.this);
                presenter.setCommodityName("");
                refresh();
            }
        });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        presenter = new OrderListPresenter();
        // The filters are set before the presenter is returned, so the first load already uses
        // status "99" and the routed name.
        presenter.setStatus("99");
        presenter.setCommodityName(commodityName);
        return presenter;
    }

    @Override
    protected BaseAdapter<OrderListResponse.Data> createAdapter() {
        return new OrderListAdapter(this);
    }

    @Override
    protected void setupEmptyView(View view) {
        ((TextView)view.findViewById(R.id.empty_text)).setText("暂无结果");
    }
}
