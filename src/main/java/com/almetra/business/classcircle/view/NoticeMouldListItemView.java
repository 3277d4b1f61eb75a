/*
 * One row of the notice template list. bind sizes the cover to a square one third of the screen
 * width minus 50dp, then loads picUrl or clears the image. It also shows the title, and a tap
 * routes to the detail screen with the item id.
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
import android.widget.TextView;

import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.classcircle.model.NoticeMouldItemBean;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

/**
 * 通知模板 item
 */
public class NoticeMouldListItemView extends LinearLayout{

    private ImageView logoView;
    private TextView titleView;

    public NoticeMouldListItemView(Context context) {
        super(context);
    }

    public NoticeMouldListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static NoticeMouldListItemView inflate(ViewGroup parent){
        // The root of item_notice_mould_list must be this view, or the assignment fails at run
        // time.
        return ViewUtils.inflate(parent, R.layout.item_notice_mould_list);
    }

    public static NoticeMouldListItemView inflate(Context context){
        return ViewUtils.inflate(context, R.layout.item_notice_mould_list);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        logoView = findViewById(R.id.image_noticeMouldLogo);
        titleView = findViewById(R.id.tv_noticeMouldTitle);
    }

    /**
     * item must not be null. The click listener is replaced on every bind, so a reused row routes
     * with the item it was last bound to.
     */
    public void bind(final NoticeMouldItemBean item){
        setImageViewByMobile(logoView);
        if(!TextUtils.isEmpty(item.picUrl)){
            GlideApp.with(getContext())
                    .load(item.picUrl)
                    .placeholder(R.drawable.placehodler_img)
                    .into(logoView);
        } else {
            // Clearing the request stops an earlier pending load from filling a reused row that
            // has no picture.
            GlideApp.with(getContext()).clear(logoView);
            logoView.setImageDrawable(null);
        }

        titleView.setText(item.title);

        // Unlike the detail cell, this listener is set even when picUrl is empty.
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                RouterManager.toNoticeMouldDetail(item.id);
            }
        });

    }


    /**
     * 动态修改 ImageView 大小
     */
    private void setImageViewByMobile(ImageView iv){
        // Example: if the screen is 720px wide and dip2px gives 100 for 50dp, the width is 620 and
        // the cover becomes 206 by 206 pixels.
        int screenWidth = ScreenUtil.getScreenWidth(getContext())
                -ScreenUtil.dip2px(getContext(), 50.0F);
        // Integer division drops the remainder, and new params replace any margins or weight from
        // the layout XML.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth/3, screenWidth/3);
        iv.setLayoutParams(lp);
    }

}
