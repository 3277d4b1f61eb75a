/*
 * Header for a question detail screen. It shows the question's title, platform name and time, and
 * passes a click listener to its comment area.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.model.QuestionsListBean;
import com.almetra.utils.ViewUtils;

/**
 * 问题列表详情Topview
 */


public class QuestionListDetailTopView extends LinearLayout {

    private TextView titleView, schoolNameView;
    private TextView timeView;
    private LinearLayout commentLayout;

    public QuestionListDetailTopView(Context context) {
        super(context);
    }

    public QuestionListDetailTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static QuestionListDetailTopView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.topview_questionlist_detail);
    }

    public static QuestionListDetailTopView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.topview_questionlist_detail);
    }

    /**
     * commentLayout is assigned only in onFinishInflate, so this must be called after inflation. A
     * new listener replaces any earlier one.
     */
    public void setCommentListener(View.OnClickListener onClickListener){
        commentLayout.setOnClickListener(onClickListener);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_title);
        schoolNameView = findViewById(R.id.tv_schoolName);
        timeView = findViewById(R.id.tv_time);
        commentLayout = findViewById(R.id.layout_comment);
    }

    /**
     * bind only writes the three texts and leaves the comment listener as it was.
     */
    public void bind(QuestionsListBean info) {
        titleView.setText(info.questionTitle);
        schoolNameView.setText(info.questionPlatformName);
        timeView.setText(info.questionTime);
    }
}
