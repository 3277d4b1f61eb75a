/*
 * Row in a question's detail list that shows a bean's title, creation time and content in three
 * text views found once after inflation.
 */
package com.almetra.business.main.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.main.model.QuestionsListDetailBean;
import com.almetra.utils.ViewUtils;

/**
 *问题列表详情item
 */


public class QuestionListDetailItemView extends LinearLayout {

    private TextView titleView,replyView;
    private TextView timeView;

    public QuestionListDetailItemView(Context context) {
        super(context);
    }

    public QuestionListDetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static QuestionListDetailItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_question_list_detail);
    }

    public static QuestionListDetailItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_question_list_detail);
    }


    /**
     * Views are looked up here, so bind must only be called on a view inflated from
     * item_question_list_detail.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.tv_title);
        timeView = findViewById(R.id.tv_time);
        replyView = findViewById(R.id.tv_Reply);

    }

    /**
     * Only writes text, with no visibility changes, so every field of the bean is shown as it is,
     * including an empty one.
     */
    public void bind(QuestionsListDetailBean info){
        titleView.setText(info.title);
        timeView.setText(info.createTime);
        // The bean's content goes into the view with id tv_Reply.
        replyView.setText(info.content);
    }
}
