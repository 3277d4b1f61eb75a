/*
 * Holds a menu for choosing what to publish: a notice, a class circle post, or cancel. The view
 * only looks up its three targets in onFinishInflate and attaches listeners that the caller
 * provides, so it makes no decisions itself. Setters must therefore be called after inflation.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class PublishMenuView extends LinearLayout {

    //发布通知
    private View noticeContainer;
    //发布班级圈
    private View classCircleContainer;
    private TextView cancelButton;

    public PublishMenuView(Context context) {
        super(context);
    }

    public PublishMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static PublishMenuView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_publish_menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        noticeContainer = findViewById(R.id.publish_notice_container);
        classCircleContainer = findViewById(R.id.publish_classcirlce_container);
        cancelButton = findViewById(R.id.cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // A null listener is ignored here and in the other two setters, leaving any earlier
        // listener attached.
        if (listener == null) return;
        cancelButton.setOnClickListener(listener);
    }

    public void setPublishNoticeListener(View.OnClickListener listener) {
        if (listener == null) return;
        noticeContainer.setOnClickListener(listener);
    }

    public void setClassCircleListener(View.OnClickListener listener) {
        if (listener == null) return;
        classCircleContainer.setOnClickListener(listener);
    }
}
