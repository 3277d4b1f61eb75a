/*
 * A share menu strip inflated from layout_attach_share. After inflation it looks up its share text
 * view, and setAttachShareListener attaches the click handler to that view.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

/**
 * 分享文件菜单
 */
public class AttachShareMenuView extends LinearLayout {

    /**
     * Assigned only in onFinishInflate, so it stays null on instances built directly with the
     * constructors.
     */
    private TextView shareTextView;

    public AttachShareMenuView(Context context) {
        super(context);
    }

    public AttachShareMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout root must be this class; any other root throws ClassCastException.
     */
    public static AttachShareMenuView inflate(ViewGroup parent){
        return (AttachShareMenuView)ViewUtils.inflate(parent, R.layout.layout_attach_share);
    }
    /**
     * Same cast rule as the ViewGroup variant, without a parent.
     */
    public static AttachShareMenuView inflate(Context context){
        return (AttachShareMenuView)ViewUtils.inflate(context, R.layout.layout_attach_share);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        shareTextView = findViewById(R.id.tv_attachShare);
    }

    /**
     * A null listener is ignored, which leaves any earlier listener in place instead of clearing
     * it. Calling this before inflation has set shareTextView throws NullPointerException.
     */
    public void setAttachShareListener(View.OnClickListener listener){
        if(listener != null){
            shareTextView.setOnClickListener(listener);
        }
    }
}
