/*
 * Builds one card of a subscription-number feed from a ScriptionNumberListBean: a large cover
 * block for the main-channel entry and a stacked row for each other entry. onFinishInflate looks
 * up the views and hides both sections. bind resets them, sizes the cover block from the screen
 * width, then walks newsPlatList once, either filling the cover or adding inflated rows. Each
 * shown entry opens its detailUrl through RouterManager, with sharing data (title, shareContent,
 * picUrl, id) in a Bundle. Because bind clears and re-hides everything first, a reused card shows
 * only the current bean's entries.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.ScreenUtil;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.main.model.ScriptionNumberListBean;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.web.CommonWebViewActivity;

public class SubscriptionNumberItemView extends LinearLayout {
    private ImageView coverImage;
    private TextView titleView;
    private TextView dateView;
    /**
     * Holds the inflated rows for non-main entries and is emptied at the start of each bind.
     */
    private LinearLayout subContainer;
    /**
     * The cover block, shown only when a main-channel entry with a title is found.
     */
    private RelativeLayout topLayout;

    public SubscriptionNumberItemView(Context context) {
        super(context);
    }

    public SubscriptionNumberItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static SubscriptionNumberItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_subscription_number);
    }

    public static SubscriptionNumberItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_subscription_number);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        coverImage = (ImageView) findViewById(R.id.image_scriptionNumber);
        titleView = (TextView) findViewById(R.id.tv_MainTitle);
        dateView = (TextView) findViewById(R.id.tv_publisDate);
        dateView = (TextView) findViewById(R.id.tv_publisDate);
        topLayout=(RelativeLayout)findViewById(R.id.layout_topSubscriptionNumber);
        subContainer=(LinearLayout)findViewById(R.id.layout_subSubscriptionNumber);
        topLayout.setVisibility(GONE);
        subContainer.setVisibility(GONE);
    }
    public void bind(final ScriptionNumberListBean bean){
        // Rows are only ever added, never replaced, so without this the rows from the previous
        // bean would stay.
        subContainer.removeAllViews();
        topLayout.setVisibility(GONE);
        subContainer.setVisibility(GONE);
        dateView.setText(bean.newsTime);
        // Runs on every bind, so the cover size follows the current screen width.
        setTopLayoutByMobile(coverImage);
        if(!CollectionUtils.isEmpty(bean.newsPlatList)){
            for(int j=0;j<bean.newsPlatList.size();j++){
                final ScriptionNumberListBean.NewsPlatList news=bean.newsPlatList.get(j);
                // Entries with isMainChannel "1" go to the cover block. If several qualify, the
                // last one with a title sets the text and image, and a later one with an empty
                // title hides the block again.
                if("1".equals(news.isMainChannel)){
                    // An entry without a title is not displayed, whatever its other fields hold.
                    if(!TextUtils.isEmpty(news.title)){
                        titleView.setText(news.title);
                        GlideApp.with(getContext())
                                .load(news.picUrl)
                                .placeholder(R.drawable.icon_deaault_scription_num)
                                .into(coverImage);
                        topLayout.setVisibility(VISIBLE);
                        // Each bind sets a new listener that captures this entry, so a reused card
                        // opens the entry from its latest bind.
                        topLayout.setOnClickListener(new SaveClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(CommonWebViewActivity.KEY_NEED_SHARE, true);
                                bundle.putString(CommonWebViewActivity.KEY_SHARE_TITLE, news.title);
                                bundle.putString(CommonWebViewActivity.KEY_SHARE_CONTENT, news.shareContent);
                                bundle.putString(CommonWebViewActivity.KEY_SHARE_THUMB, news.picUrl);
                                bundle.putString(CommonWebViewActivity.KEY_INFOMATION_ID,news.id);
                                RouterManager.openWeb(news.detailUrl, "资讯详情", bundle, true);
                            }
                        });
                    }else
                        topLayout.setVisibility(GONE);
                }else{
                    if(!TextUtils.isEmpty(news.title)){
                        // Each non-main entry with a title gets a freshly inflated row; rows are
                        // not reused between binds.
                        View substriptionItemView= ViewUtils.inflate(getContext(),R.layout.item_sub_subscription_number);
                        TextView subItemTitle=(TextView)substriptionItemView.findViewById(R.id.tv_subscriptionNumberTitle);
                        View bottomLine=substriptionItemView.findViewById(R.id.line_bottom);
                        ImageView typeIcon=(ImageView)substriptionItemView.findViewById(R.id.image_subscriptionNumberType);
                        subItemTitle.setText(news.title);
                        GlideApp.with(getContext())
                                .load(news.picUrl)
                                .placeholder(R.drawable.icon_defalt_type)
                                .into(typeIcon);

                        substriptionItemView.setOnClickListener(new SaveClickListener() {
                            @Override
                            public void onDebouncedClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean(CommonWebViewActivity.KEY_NEED_SHARE, true);
                                bundle.putString(CommonWebViewActivity.KEY_SHARE_TITLE, news.title);
                                bundle.putString(CommonWebViewActivity.KEY_SHARE_CONTENT, news.shareContent);
                                bundle.putString(CommonWebViewActivity.KEY_SHARE_THUMB, news.picUrl);
                                bundle.putString(CommonWebViewActivity.KEY_INFOMATION_ID,news.id);
                                RouterManager.openWeb(news.detailUrl, "资讯详情", bundle, true);
                            }
                        });
                        subContainer.setVisibility(View.VISIBLE);
                        subContainer.addView(substriptionItemView);
                        // The divider is hidden only when the row comes from the last entry of
                        // newsPlatList, because j counts every entry, including main ones and
                        // skipped ones. For example, with entries [sub, sub, main], both rows keep
                        // their divider.
                        if(j==bean.newsPlatList.size()-1)
                            bottomLine.setVisibility(GONE);
                        else
                            bottomLine.setVisibility(VISIBLE);
                    }else
                        subContainer.setVisibility(subContainer.getChildCount() > 0 ? VISIBLE : GONE);
                }

            }
        }
    }
    /**
     * 顶部布局高度取可用宽度（屏幕宽度减 20dp）的 4/9，图片四周留出可用宽度 11/180 的边距
     * */
    private void setTopLayoutByMobile(ImageView coverImage){
        // Example: on a 1080-px-wide screen where 20dp comes to 60 px, width is 1020, height is
        // 1020*4/9 = 453 and margin is 1020*11/180 = 62 after integer division.
        int width=ScreenUtil.getScreenWidth(getContext())-ScreenUtil.dip2px(getContext(),20.0F);
        Integer height=width*4/9;
        LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        topLayout.setLayoutParams(params);
        // The image fills the block minus equal margins on all four sides.
        RelativeLayout.LayoutParams imageParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        Integer margin=width*11/180;
        imageParams.setMargins(margin,margin,margin,margin);
        coverImage.setLayoutParams(imageParams);
    }
}
