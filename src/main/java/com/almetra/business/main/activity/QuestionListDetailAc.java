/*
 * Detail screen for one asked question with its follow-ups. The question arrives as a JSON string
 * extra, is parsed into mQuestionsListBean, and supplies the id for the list presenter and the
 * data for the header view. A hidden input bar at the bottom opens from the header's comment
 * action or the input field. Sending a follow-up posts it, resets the bar, reloads the list and
 * posts UpdateReadTypeEvent. The inputShown flag is shared by the toggle, the show and hide
 * helpers and the list's touch interception.
 */
package com.almetra.business.main.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.contract.BaseListContract;
import com.basic.framework.util.SoftkeyboardUtil;
import com.google.gson.Gson;
import com.almetra.R;
import com.almetra.base.activity.BaseViewListSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.main.adapter.QuestionListDetailAdapter;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.event.UpdateReadTypeEvent;
import com.almetra.business.main.model.QuestionsListBean;
import com.almetra.business.main.presenter.QuestionListDetailPresenter;
import com.almetra.business.main.view.QuestionListDetailTopView;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.BkProgressDialog;
import com.almetra.widget.recycleview.FixedRecycleView;
import com.almetra.widget.recycleview.adapter.BaseAdapter;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:提问详情
 */
@Route(path = "/main/QuestionListDetailAc")
public class QuestionListDetailAc extends BaseViewListSchoolActivity {

    /**
     * True while the bottom input bar is visible; showInputBar and hideInputBar keep it in step
     * with the bar.
     */
    private boolean inputShown;
    private View sendView;
    private View inputLayout;

    @Autowired(name = "questionsListBean")
    public String questionsListBeanStr;

    private BkProgressDialog progressDialog;
    /**
     * Null if the extra is missing, since Gson returns null for null input; createPresenter and
     * sendQuestion read its id.
     */
    public QuestionsListBean mQuestionsListBean;
    private EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Fills questionsListBeanStr from the intent, which the parse below needs.
        ARouter.getInstance().inject(this);
        // Parsed before super.onCreate so mQuestionsListBean is ready for createPresenter and
        // createTopView.
        mQuestionsListBean = new Gson().fromJson(questionsListBeanStr, QuestionsListBean.class);
        super.onCreate(savedInstanceState);
        immersionBar.keyboardEnable(true).init();
    }

    @Override
    protected void setupViews(View parent) {
        super.setupViews(parent);
        setTitle("提问详情");
        progressDialog = BkProgressDialog.create(this);
        // shouldIntercept reports inputShown, so the interception applies only while the bar is
        // open; its handler closes the bar and the keyboard.
        recyclerView.setInterceptListener(new FixedRecycleView.InterceptListener() {
            @Override
            public boolean shouldIntercept() {
                return inputShown;
            }

            @Override
            public void onInterceptTouch(MotionEvent ev) {
                hideInputBar();
                inputShown = false;
            }
        });
    }

    @Override
    public BaseListContract.Presenter createPresenter() {
        // The follow-up list is loaded for this question's id.
        return new QuestionListDetailPresenter(mQuestionsListBean.id);
    }

    @Override
    protected BaseAdapter createAdapter() {
        return new QuestionListDetailAdapter(this);
    }


    @Override
    protected View createTopView(FrameLayout headerContainer) {
        QuestionListDetailTopView questionHeader = QuestionListDetailTopView.inflate(headerContainer);
        questionHeader.setCommentListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The header's comment action toggles the bar according to inputShown.
                if (inputShown) {
                    hideInputBar();
                } else {
                    showInputBar();
                }
            }
        });
        questionHeader.bind(mQuestionsListBean);
        return questionHeader;
    }


    @Override
    protected View createBottomView(FrameLayout inputContainer) {
        inputLayout = LayoutInflater.from(this).inflate(R.layout.layout_class_circle_input, inputContainer, false);
        inputEdit = (EditText) inputLayout.findViewById(R.id.input);
        // Follow-ups are capped at 120 characters as typed.
        inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(120)});
        inputEdit.setHint("请输入追问内容");
        sendView = inputLayout.findViewById(R.id.send);

        inputEdit.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showInputBar();
            }
        });
        sendView.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                String content = inputEdit.getText().toString().trim();
                // Blank or whitespace-only input sends nothing.
                if (!TextUtils.isEmpty(content)) {
                    // Disabled until a callback re-enables it, so repeated taps cannot send the
                    // same follow-up twice while a request is pending.
                    sendView.setEnabled(false);
                    progressDialog.show();
                    sendQuestion(content);
                }
            }
        });
        //默认不显示输入框
        inputLayout.setVisibility(View.GONE);
        return inputLayout;
    }

    /**
     * Makes the bar visible before focusing the field, because a view that is not visible cannot
     * take focus, then opens the keyboard.
     */
    private void showInputBar() {
        inputLayout.setVisibility(View.VISIBLE);
        inputEdit.requestFocus();
        SoftkeyboardUtil.showSoftKeyboard(inputEdit);
        inputShown = true;
    }


    /**
     * Reverses showInputBar: the keyboard is closed first, then the bar is hidden.
     */
    private void hideInputBar() {
        SoftkeyboardUtil.hideSoftKeyboard(inputEdit);
        inputLayout.setVisibility(View.GONE);
        inputShown = false;
    }


    private void sendQuestion(String content) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("content", content.trim());
        treeMap.put("id", mQuestionsListBean.id);
        ApiCreator.getInstance().createApi(MainService.class).submitFollowUp(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                // On success the dialog and send button are restored, the bar is closed and
                // emptied, the list is reloaded to show the new entry, and UpdateReadTypeEvent is
                // posted with the question id.
                progressDialog.dismiss();
                sendView.setEnabled(true);
                ToastUtil.showToast("提交成功！");
                hideInputBar();
                inputEdit.setText("");
                refresh();
                EventBus.getDefault().post(new UpdateReadTypeEvent(mQuestionsListBean.id));
            }

            @Override
            public void onError(int code, String msg) {
                // On failure the typed text stays in the field so the user can retry.
                progressDialog.dismiss();
                sendView.setEnabled(true);
                ToastUtil.showToast(msg);
            }
        });
    }


    @Override
    protected void setupEmptyView(View view) {
        TextView emptyText = (TextView) view.findViewById(R.id.empty_text);
        emptyText.setText("暂无信息");
    }
}
