/*
 * One picture cell of a notice template detail. bind makes the image a square one third of the
 * screen width minus 50dp, and loads the picture with a placeholder. When tapped, the cell opens
 * the preview of the whole picture list at this position.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.preview.CheckImageActivity;

import java.util.ArrayList;

/**
 * 通知模板 detail item
 */
public class NoticeMouldDetailItemView extends LinearLayout {

    private ImageView iconView;

    public NoticeMouldDetailItemView(Context context) {
        super(context);
    }

    public NoticeMouldDetailItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconView = findViewById(R.id.image_noticeMouldIcon);
    }


    public static NoticeMouldDetailItemView inflate(ViewGroup parent){
        // The root of item_notice_mould_detail must be this view, or the assignment fails at run
        // time.
        return ViewUtils.inflate(parent, R.layout.item_notice_mould_detail);
    }

    public static NoticeMouldDetailItemView inflate(Context context){
        return ViewUtils.inflate(context, R.layout.item_notice_mould_detail);
    }


    /**
     * Size is applied on every bind. With an empty picUrl any previous image and click listener
     * are cleared. position indexes picUrls for the preview.
     */
    public void bind(final String picUrl, final ArrayList<String> picUrls, final int position){
        setImageViewByMobile(iconView);
        if(!TextUtils.isEmpty(picUrl)){
            GlideApp.with(getContext())
                    .load(picUrl)
                    .placeholder(R.drawable.placehodler_img)
                    .into(iconView);
            setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    // picUrls and position are captured at bind time, so a reused view opens the
                    // list and index it was last bound with.
                    CheckImageActivity.start(v.getContext(), picUrls, position);
                }
            });
        } else {
            // Clearing the Glide request stops a pending load for an earlier picUrl from landing
            // in a reused view.
            GlideApp.with(getContext()).clear(iconView);
            iconView.setImageDrawable(null);
            setOnClickListener(null);
        }
    }

    /**
     * 动态修改 ImageView 大小
     */
    private void setImageViewByMobile(ImageView iv){
        // Example: if the screen is 1080px wide and dip2px gives 150 for 50dp, the width is 930
        // and the image becomes 310 by 310 pixels.
        int screenWidth = ScreenUtil.getScreenWidth(getContext())
                -ScreenUtil.dip2px(getContext(), 50.0F);
        // Integer division floors the size; for example, 931 / 3 gives 310. New LinearLayout
        // params also replace any margins or weight set in XML.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth/3, screenWidth/3);
        iv.setLayoutParams(lp);
    }

}
