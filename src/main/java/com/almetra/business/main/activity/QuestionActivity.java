/*
 * Screen for asking a question of a chosen school. The school comes in through a SchoolSelectEvent
 * after the user opens the school list, and two text watchers keep the submit button enabled only
 * while both a school and a non-blank question exist. Submitting sends the trimmed text and
 * schoolId, then on success posts QuestionSuccessEvent and closes. Back presses ask for
 * confirmation whenever something has been entered.
 */
package com.almetra.business.main.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.basic.framework.http.ApiCreator;
import com.basic.framework.widget.ConfirmCancelDialog;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.widget.CommonTextWatcher;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.event.QuestionSuccessEvent;
import com.almetra.business.main.event.SchoolSelectEvent;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;

import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * desc:提问页面
 */
@Route(path = "/main/QuestionActivity")
public class QuestionActivity extends BaseSchoolActivity {

    private EditText questionEdit;//问题框
    private TextView textLengthView;//字数
    private TextView schoolNameView;//学校
    private TextView submitButton;//提交按钮
    private LinearLayout schoolLayout;
    /**
     * Set only by schoolselectEvent; it stays null until a school is picked, which keeps submit
     * disabled.
     */
    private String schoolId;


    @Override
    protected int getContentLayoutId() {
        return R.layout.ac_question;
    }

    @Override
    protected void initViews() {
        setTitle("提问");
        // Registered here so schoolselectEvent can receive the pick; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        schoolLayout = (LinearLayout) findViewById(R.id.layout_schoolName);
        schoolNameView = (TextView) findViewById(R.id.tv_schoolName);
        textLengthView = (TextView) findViewById(R.id.tv_textLength);
        submitButton = (TextView) findViewById(R.id.btn_submit);
        questionEdit = (EditText) findViewById(R.id.et_question);
        initListeners();
    }


    private void initListeners() {
        //点击选择学校
        schoolLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toSchoolList();
            }
        });
        //学校名称改变监听
        schoolNameView.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Runs when schoolselectEvent sets the name; the non-short-circuit & evaluates
                // both sides, so the button turns on only if the name and the trimmed question are
                // both non-empty.
                if (!TextUtils.isEmpty(s) & !TextUtils.isEmpty(questionEdit.getText().toString().trim())) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        questionEdit.addTextChangedListener(new CommonTextWatcher() {
            @Override
            public void onTextChange(String s) {
                // Checks the trimmed text, so a question of only spaces keeps the button off; a
                // null s becomes null and counts as empty.
                if (!TextUtils.isEmpty(s == null ? null : s.trim()) & !TextUtils.isEmpty(schoolId)) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }

                // The counter shows the untrimmed length, so "  ab" displays 4.
                if (TextUtils.isEmpty(s)) {
                    textLengthView.setText("0");
                } else {
                    textLengthView.setText(String.valueOf(s.length()));
                }
            }
        });
        submitButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // The dialog is closed in either callback of submitQuestion.
                progressDialog.show();
                submitQuestion();
            }
        });
    }


    @Subscribe
    public void schoolselectEvent(SchoolSelectEvent event) {
        if (event != null && event.school != null) {
            schoolId = event.school.schoolId;
            schoolNameView.setText(event.school.schoolName);
        }
    }

    //提交问题
    private void submitQuestion() {
        TreeMap<String, String> treeMap = new TreeMap<>();
        treeMap.put("content", questionEdit.getText().toString().trim());
        treeMap.put("quizSchoolId", schoolId);
        ApiCreator.getInstance().createApi(MainService.class).submitQuestion(HttpUtils.buildSignedBody(treeMap)).enqueue(new BaseCallback<BaseResponse<String>>() {
            @Override
            public void onSuccess(BaseResponse<String> response) {
                progressDialog.dismiss();
                ToastUtil.showToast("提交成功！");
                // Other screens learn of the new question through this event before the activity
                // finishes.
                EventBus.getDefault().post(new QuestionSuccessEvent());
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                progressDialog.dismiss();
                ToastUtil.showToast(msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onBackPressed() {
        // Leaves at once only when neither a school nor any non-blank text has been entered;
        // otherwise the user must confirm losing the input.
        if (TextUtils.isEmpty(schoolId) && TextUtils.isEmpty(questionEdit.getText().toString().trim())) {
            super.onBackPressed();
        } else {
            new ConfirmCancelDialog.Builder(this).setMessage("取消将不再保留此次填写的内容，是否要取消？")
                    .setConfirmText("确认").setCancelText("否").setOnConfirmListener(new ConfirmCancelDialog.onConfirmListener() {
                @Override
                public void onConfirm() {
                    // The qualified super call reaches the activity's own back handling from
                    // inside the listener instead of re-entering this override and its dialog.
                    QuestionActivity.super.onBackPressed();
                }
            }).create().show();
        }
    }
}
