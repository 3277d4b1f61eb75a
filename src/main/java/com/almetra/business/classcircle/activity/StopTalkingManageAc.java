/*
 * Shows a list of class-circle members for managing mutes, with a name search bar as the list
 * header. ARouter injects classCircleId, which is then handed to both the list presenter and the
 * adapter through the base list activity's create hooks. A search stores a trimmed name on the
 * presenter and calls refresh, and clearing resets the name to empty and refreshes. A flag set
 * when the search box is tapped lets the recycler view intercept the next touch and hide the
 * keyboard.
 */
package com.almetra.business.classcircle.activity;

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

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.classcircle.adapter.StopTalkingManageListAdpter;
import com.almetra.business.classcircle.presenter.StopTalkingManageListPresenter;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

@Route(path = "/classcircle/StopTalkingManageAc")
public class StopTalkingManageAc extends BaseViewListSchoolActivity {
    /**
     * Built in onCreate with classCircleId and returned by createPresenter; the search handlers
     * change its name filter before each refresh.
     */
    private StopTalkingManageListPresenter presenter;

    private EditText searchEdit;
    private View clearButton;
    /**
     * Set when the search box is clicked, and cleared after a search or an intercepted touch.
     * While it is true, shouldIntercept reports true, and the onInterceptTouch callback resets it
     * and hides the soft keyboard.
     */
    private boolean searchEditTouched;

    @Autowired(name = "classCircleId")
    public String classCircleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection has to come first so that classCircleId already holds the intent extra when
        // the presenter, and later the adapter, are built with it.
        ARouter.getInstance().inject(this);
        // The presenter must exist before super.onCreate runs, because createPresenter dereferences
        // it without a null check.
        presenter = new StopTalkingManageListPresenter(classCircleId);
        super.onCreate(savedInstanceState);
        setTitle("管理禁言");
    }

    @Override
    protected void setupViews(View contentView) {
        super.setupViews(contentView);
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return searchEditTouched;
            }

            @Override
            public void onInterceptTouch(MotionEvent e) {
                searchEditTouched = false;
                SoftkeyboardUtil.hideSoftKeyboard(StopTalkingManageAc.this);
            }
        });
    }

    @Override
    protected View createHeaderView() {
        // Inflated against recyclerView with attachToRoot false, so the recycler view's layout
        // params apply without adding the header to it here.
        View view = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, recyclerView, false);
        searchEdit =  view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        searchEdit.setHint("可通过姓名搜索");
        bindSearchListeners();
        return view;
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // Resetting the name to empty means the first load is unfiltered.
        presenter.setName("");
        return presenter;
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new StopTalkingManageListAdpter(this, classCircleId);
    }

    private void bindSearchListeners() {
        searchEdit.addTextChangedListener(new CommonTextWatcher(){
            @Override
            public void onTextChange(String content) {
                // The clear button shows only while there is text; INVISIBLE keeps its space so
                // the bar does not shift.
                if (!TextUtils.isEmpty(content)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = v.getText().toString();
                    // isEmpty covers null, and trim strips spaces, so "  Li " becomes "Li" and an
                    // input of only spaces becomes "".
                    presenter.setName(TextUtils.isEmpty(content) ? "":content.trim());
                    // Dropping focus and the touch flag stops the list from intercepting touches
                    // after the search is submitted.
                    searchEdit.clearFocus();
                    searchEditTouched = false;
                    SoftkeyboardUtil.hideSoftKeyboard(StopTalkingManageAc.this);
                    refresh();
                    // Returning true consumes the search action; any other action returns false,
                    // so the default editor handling still runs.
                    return true;
                }
                return false;
            }
        });

        searchEdit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                searchEditTouched = true;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also hides the clear button through the text watcher; the
                // empty name plus refresh reloads the unfiltered list.
                searchEdit.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(StopTalkingManageAc.this);
                presenter.setName("");
                refresh();
            }
        });
    }

    @Override
    protected void setupEmptyView(View rootview) {
        TextView tv = rootview.findViewById(R.id.empty_text);
        tv.setText("暂无信息");
    }
}
