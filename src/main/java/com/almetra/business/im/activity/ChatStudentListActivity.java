/*
 * Lists the students of one class as the "/im/student_list" route, with a search bar above the
 * list. Submitting a search does not filter this list. It opens the search list route with type
 * "0", the typed query and this class id. The class id comes from route injection and is also
 * handed to the presenter. Like the other chat list screens, it stays registered on the default
 * EventBus and finishes on CloseActivityEvent, so a close event posted from the search screen flow
 * closes this one too.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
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
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.im.adapter.ChatStudentListAdapter;
import com.almetra.business.im.event.CloseActivityEvent;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.business.im.presenter.ChatStudentListPresenter;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/im/student_list")
public class ChatStudentListActivity extends BaseViewListSchoolActivity {
    /**
     * Set in createTopView and used only by the listeners wired there.
     */
    private EditText queryInput;
    private View clearButton;

    /**
     * Filled from the "classId" extra; it is used for the presenter and for the search route.
     */
    @Autowired(name = "classId")
    public String classId;

    @Override
    public BasePresenter getPresenter() {
        // Each call builds a new presenter holding the current classId.
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate so classId is set if the base builds the presenter
        // during creation.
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
        // Guards against finishing twice if close events repeat.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The title text means "student list".
        setTitleText("学生列表");
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        return new ChatStudentListPresenter(classId);
    }

    @Override
    protected BaseAdapter<ChatStudentListResponse.Data> createAdapter() {
        return new ChatStudentListAdapter(this);
    }

    @Override
    protected View createTopView(FrameLayout parentLayout) {
        // Inflated without attaching; the base places the returned view above the list.
        View view = LayoutInflater.from(this).inflate(R.layout.ease_search_bar, parentLayout, false);
        queryInput = (EditText) view.findViewById(R.id.query);
        clearButton = view.findViewById(R.id.search_clear);
        // Listeners are wired here because the views exist only after inflation.
        setupListeners();
        return view;
    }

    private void setupListeners() {
        queryInput.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String text) {
                // The clear button shows only while the input has text; INVISIBLE keeps its layout
                // space.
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
                // Only the search action is handled; any other action returns false and falls
                // through to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString();
                    if (!TextUtils.isEmpty(query)) {
                        // Type "0" tells the search screen to search students (the teacher screen
                        // sends "1"). The query becomes that screen's "name" extra and classId its
                        // "classId" extra. For example, searching "Li" opens the search list with
                        // type "0", name "Li" and this class id.
                        RouterManager.openSearchList("0", query, classId);
                    }
                    // The search action is consumed even when the query is empty, in which case
                    // nothing opens.
                    return true;
                }
                return false;
            }
        });


        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Emptying the text fires the watcher, which hides the clear button; the keyboard
                // is then hidden.
                queryInput.getText().clear();
                SoftkeyboardUtil.hideSoftKeyboard(ChatStudentListActivity.this);
            }
        });

    }

    @Override
    protected void setupEmptyView(View emptyView) {
        TextView tv = (TextView) emptyView.findViewById(R.id.empty_text);
        // The empty-state text means "no students yet".
        tv.setText("暂无学生");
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
