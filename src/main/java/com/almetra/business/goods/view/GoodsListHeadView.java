/*
 * Header for the goods list that wires its click handlers once its layout finishes inflating.
 * Three category tiles open a goods list for their own type code. Two member-benefit tiles record
 * the same tracking event and open the VIP service page. fromType is read only when a tile is
 * clicked, so setFromType must run before the user taps, otherwise null is passed on.
 */
package com.almetra.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class GoodsListHeadView extends LinearLayout {

    private String fromType;

    public GoodsListHeadView(Context context) {
        super(context);
    }

    public GoodsListHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both factories inflate layout_goods_list_top, and onFinishInflate runs during that
     * inflation, so the returned header already has its listeners installed.
     */
    public static GoodsListHeadView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_goods_list_top);
    }

    public static GoodsListHeadView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_goods_list_top);
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Each tile passes its own TYPE_ constant, so the opened list is filtered to that
        // category; TYPE_ALL is not offered from this header.
        findViewById(R.id.train_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openGoodsTypeList(GoodsListResponse.TYPE_TRAIN, fromType);
            }
        });

        findViewById(R.id.supplies_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openGoodsTypeList(GoodsListResponse.TYPE_SUPPLIES, fromType);
            }
        });

        findViewById(R.id.other_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openGoodsTypeList(GoodsListResponse.TYPE_OTHER, fromType);
            }
        });

        // The container and the image behave identically, so tapping either one produces one
        // tracking event and opens the same VIP page.
        findViewById(R.id.vip_container).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                TrackHelper.track("权益-商品页面点击权益");
                RouterManager.openVipService(1);
            }
        });

        findViewById(R.id.image_goodsVips).setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                TrackHelper.track("权益-商品页面点击权益");
                RouterManager.openVipService(1);
            }
        });
    }
}
