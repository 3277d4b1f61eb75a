/*
 * Search results screen for the "/im/search_list" route. It receives a search type, keyword and
 * class id, shows a search bar above the result list, and reruns the query when the user submits a
 * new term. createTopView inflates the bar and wires its listeners. The editor action writes the
 * new term into both keyword and the held presenter, then calls refresh. A flag set by tapping the
 * input lets the list's intercept listener hide the keyboard on the next touch. It also closes on
 * CloseActivityEvent.
 */
package com.almetra.business.im.activity;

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
import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.im.adapter.ChatSearchListAdapter;
import com.almetra.business.im.event.CloseActivityEvent;
import com.almetra.business.im.model.ChatSearchListResponse;
import com.almetra.business.im.presenter.ChatSearchListPresenter;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/im/search_list")
public class ChatSearchListActivity extends BaseViewListSchoolActivity {
    /**
     * Set in createTopView; other methods use it only after that has run.
     */
    private EditText queryInput;
    private View clearButton;

    /**
     * Filled from the "type" extra; the student and teacher screens route here with "0" and "1"
     * respectively.
     */
    @Autowired(name = "type")
    public String searchType;
    @Autowired(name = "classId")
    public String classId;
    /**
     * Filled from the "name" extra and overwritten each time the user submits a non-empty query.
     */
    @Autowired(name = "name")
    public String keyword;


    /**
     * Set true when the input is tapped and reset by the list's intercept listener, which uses it
     * to decide whether to intercept.
     */
    private boolean queryClicked;

    @Override
    public BasePresenter getPresenter() {
        // Each call also replaces searchPresenter through createPresenter.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fields are injected before super.onCreate so searchType, keyword and classId are set
        // before any presenter is built.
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
    public void onCloseActivity(CloseActivityEvent event) {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Holds the presenter most recently returned by createPresenter so the editor action can
     * change its search name before refreshing.
     */
    private ChatSearchListPresenter searchPresenter;

    @Override
    protected void initViews() {
        // The title text means "search" and is set even when nothing else is initialized.
        setTitleText("搜索");
        // super.initViews runs only when a keyword arrived; with a null or empty keyword only the
        // title is set. clearFocus needs queryInput to have been set by createTopView before this
        // point.
        if (!TextUtils.isEmpty(keyword)) {
            super.initViews();
            queryInput.clearFocus();
        }
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // The routed values are passed in as is; keyword may later change through setName without
        // a new presenter.
        searchPresenter = new ChatSearchListPresenter(searchType, keyword, classId);
        return searchPresenter;
    }

    @Override
    protected BaseAdapter<ChatSearchListResponse.Data> createAdapter() {
        return new ChatSearchListAdapter(this);
    }

    @Override
    protected View createTopView(FrameLayout parentLayout) {
        // Inflated with attachToRoot false, so the returned view is placed by the base rather than
        // added here.
        View view = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, parentLayout, false);
        queryInput = (EditText) view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        // Listeners are wired as soon as the views exist, before the bar is returned to the base.
        setupListeners();
        return view;
    }

    @Override
    protected void setupViews(View rootView) {
        super.setupViews(rootView);
        // Intercepts touches only while queryClicked is true; the first intercepted touch clears
        // the flag and hides the soft keyboard, so one tap on the list after using the input just
        // dismisses the keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return queryClicked;
            }

            @Override
            public void onInterceptTouch(MotionEvent event) {
                queryClicked = false;
                SoftkeyboardUtil.hideSoftKeyboard(ChatSearchListActivity.this);
            }
        });
    }

    private void setupListeners() {
        // Pre-fills the routed keyword with the cursor at its end, e.g. "Li" puts the cursor at
        // index 2. This runs before the text watcher is added, so the pre-fill does not change the
        // clear button's visibility.
        if (!TextUtils.isEmpty(keyword)) {
            queryInput.setText(keyword);
            queryInput.setSelection(keyword.length());
        }
        queryInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                // The clear button shows only while there is text; INVISIBLE keeps its space in
                // the layout.
                if (!TextUtils.isEmpty(text)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }
        });
        queryInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; other actions return false so
                // default handling continues.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString();
                    // An empty query is consumed (true is returned below) but starts no search.
                    if (!TextUtils.isEmpty(query)) {
                        queryInput.clearFocus();
                        // One assignment updates keyword and passes the same string to the
                        // presenter. refresh then reloads the list with the new name, e.g. typing
                        // "Wang" and pressing search re-queries for "Wang".
                        searchPresenter.setName(ChatSearchListActivity.this.keyword = query);
                        ChatSearchListActivity.this.refresh();
                    }
                    return true;
                }
                return false;
            }
        });

        queryInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks that the input was tapped so the next list touch can hide the keyboard.
                queryClicked = true;
            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides the clear button.
                queryInput.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(ChatSearchListActivity.this);
            }
        });

    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
        // The empty-state text means "no search results".
        tv.setText("暂无搜索结果");
    }

    @Override
    protected void showEmpty(boolean isEmpty) {
        super.showEmpty(isEmpty);
    }

    @Override
    protected int getBackgroundColorRes() {
        return R.color.colorTrans;
    }

}
