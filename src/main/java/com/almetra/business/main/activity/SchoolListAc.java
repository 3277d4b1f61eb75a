/*
 * School picker list with a search bar in its header. The presenter kept in a field is given a
 * keyword, empty at first, and each search action or clear tap sets a new keyword and calls
 * refresh to reload. Picking a school is signalled by a SchoolSelectEvent, which closes this
 * screen and is also what QuestionActivity listens for to fill in its school. The searchFocused
 * flag lets a touch on the list close the keyboard while the search field is in use.
 */
package com.almetra.business.main.activity;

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
import com.almetra.business.main.adapter.SchoolListAdapter;
import com.almetra.business.main.event.SchoolSelectEvent;
import com.almetra.business.main.presenter.SchoolListPresenter;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/SchoolListAc")
public class SchoolListAc extends BaseViewListSchoolActivity {

    private EditText searchEdit;
    private View clearButton;
    /**
     * Kept so search actions can change its keyword. It is assigned in createPresenter.
     */
    private SchoolListPresenter presenter;
    /**
     * True from a touch or click on the search field until a search runs or the list takes a
     * touch.
     */
    private boolean searchFocused;

    @Override
    protected void setupViews(View parent) {
        super.setupViews(parent);
        setTitle("选择学校");
        // Registered so schoolSelectEvent can close the screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return searchFocused;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                searchFocused = false;
                SoftkeyboardUtil.hideSoftKeyboard(SchoolListAc.this);
            }
        });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        presenter = new SchoolListPresenter();
        // Starts with an empty keyword, the same value the clear button restores.
        presenter.setKeyword("");
        return presenter;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new SchoolListAdapter(this);
    }

    @Subscribe
    public void schoolSelectEvent(SchoolSelectEvent event) {
        // Any SchoolSelectEvent finishes the list, whichever screen posted it.
        finish();
    }

    @Override
    protected View createTopView(FrameLayout headerContainer) {
        View view = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, headerContainer, false);
        searchEdit = (EditText) view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        searchEdit.setHint("可通过学校名称搜索");
        setupSearchListeners();
        return view;
    }

    private void setupSearchListeners() {
        searchEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // INVISIBLE rather than GONE keeps the button's space in the layout while it is
                // hidden.
                if (!TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action runs a query; the trimmed text becomes the
                // keyword, e.g. " No.1 " searches "No.1", and the list reloads.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString();
                    presenter.setKeyword(TextUtils.isEmpty(text) ? "" : text.trim());
                    searchEdit.clearFocus();
                    searchFocused = false;
                    SoftkeyboardUtil.hideSoftKeyboard(SchoolListAc.this);
                    refresh();
                    // Returning true consumes the action; other actions return false and keep
                    // their default handling.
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
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Sets the flag on the first touch and returns false so the field still gets focus
                // and the cursor as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    searchFocused = true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the text also hides this button through the watcher; the keyword is
                // reset and the list is reloaded with the empty keyword.
                searchEdit.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(SchoolListAc.this);
                presenter.setKeyword("");
                refresh();
            }
        });
    }

    @Override
    protected void setupEmptyView(View view) {
        TextView emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText("暂无信息");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, pairing with the register call in setupViews.
        EventBus.getDefault().unregister(this);
    }
}
