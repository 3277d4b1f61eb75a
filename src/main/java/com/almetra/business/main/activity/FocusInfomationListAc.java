/*
 * Searchable list of followed entries, which the search hint describes as city or school names.
 * The base list activity loads pages through the presenter returned by createPresenter. The search
 * bar built in createTopView sets the presenter's name filter and calls refresh. inputFocused
 * records that the search box was tapped; while it is set, the list's intercept listener clears it
 * and hides the keyboard on the next touch. Pressing back posts a FocusInfomationBackEvent.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.main.adapter.FocusInfomationListAdapter;
import com.almetra.business.main.event.FocusInfomationBackEvent;
import com.almetra.business.main.presenter.FocusInfomationListPresenter;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/main/FocusInfomationListAc")
public class FocusInfomationListAc extends BaseViewListSchoolActivity {

    private EditText searchInput;
    private View clearButton;
    /**
     * Set by a tap on the search box and cleared by a search or by the list's intercept callback.
     */
    private boolean inputFocused;
    private FocusInfomationListPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createPresenter dereferences this field, so it is assigned before super.onCreate.
        presenter = new FocusInfomationListPresenter();
        super.onCreate(savedInstanceState);
        setTitle("关注");

    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // shouldIntercept reports inputFocused, and onInterceptTouch clears it and hides the
        // keyboard, so that touching the list after tapping search dismisses the keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return inputFocused;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                inputFocused = false;
                SoftkeyboardUtil.hideSoftKeyboard(FocusInfomationListAc.this);
            }
        });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // An empty name makes the first load unfiltered.
        presenter.setName("");
        return presenter;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new FocusInfomationListAdapter(this);
    }

    @Override
    protected View createTopView(FrameLayout container) {
        View root = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, container, false);
        searchInput = (EditText) root.findViewById(R.id.query);
        clearButton = root.findViewById(R.id.search_clear);
        searchInput.setHint("可搜索城市或学校名称添加关注");
        bindSearchListeners();
        return root;
    }

    private void bindSearchListeners() {
        searchInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String string) {
                // INVISIBLE rather than GONE, so the clear icon keeps its space in the bar.
                if (!TextUtils.isEmpty(string)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; every other action returns false so that
                // default editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String key = v.getText().toString();
                    // The query is trimmed, e.g. "  Beijing " becomes "Beijing", and null or empty
                    // text becomes "".
                    presenter.setName(TextUtils.isEmpty(key) ? "" : key.trim());
                    searchInput.clearFocus();
                    inputFocused = false;
                    SoftkeyboardUtil.hideSoftKeyboard(FocusInfomationListAc.this);
                    refresh();
                    return true;
                }
                return false;
            }
        });
        searchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputFocused = true;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides the clear button; the
                // filter is then reset and the list reloaded unfiltered.
                searchInput.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(FocusInfomationListAc.this);
                presenter.setName("");
                refresh();

            }
        });
    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView emptyText = ((TextView)emptyView.findViewById(R.id.empty_text));
        emptyText.setText("暂无信息");
    }

    @Override
    public void onBackPressed() {
        // The event is posted after the base back handling has run.
        super.onBackPressed();
        EventBus.getDefault().post(new FocusInfomationBackEvent());
    }
}
