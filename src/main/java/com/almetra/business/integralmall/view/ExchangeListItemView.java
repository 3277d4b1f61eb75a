/*
 * Renders one exchange-record row inflated from item_exchangelist. onFinishInflate caches the
 * child views. bindData fills them from an ExchangeListBean: a rounded-corner image, the commodity
 * name, the integral amount, the order number and the creation time. Tapping the logistics text
 * opens the logistics-info route for that record. bindData needs the fields from onFinishInflate,
 * so use an instance built by inflation.
 */
package com.almetra.business.integralmall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.integralmall.modle.ExchangeListBean;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class ExchangeListItemView extends LinearLayout {

    private ImageView goodsImage;
    private TextView goodsName, integralAmount, logisticInfo, orderNo, orderTime;

    public ExchangeListItemView(Context context) {
        super(context);
    }

    public ExchangeListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static ExchangeListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_exchangelist);
    }

    public static ExchangeListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_exchangelist);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        goodsImage = findViewById(R.id.image_goods);
        goodsName = findViewById(R.id.tv_goodsName);
        integralAmount = findViewById(R.id.tv_integral);
        logisticInfo = findViewById(R.id.tv_logisticInfo);
        orderNo = findViewById(R.id.tv_orderNo);
        orderTime = findViewById(R.id.tv_orderTime);

    }

    /**
     * Calling this again on a recycled row overwrites every text and replaces the click listener.
     */
    public void bindData(ExchangeListBean bean) {

        GlideApp.with(getContext())
                .load(bean.mainPicUrl)
                .placeholder(R.drawable.placehodler_img)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(goodsImage);
        goodsName.setText(bean.commodityName);
        integralAmount.setText(bean.integralAmount);
        orderNo.setText(bean.orderId);
        orderTime.setText(bean.createTime);

        // The route gets the record's id, not the orderId shown as the order number, plus the
        // fixed argument "1". The listener captures this bean.
        logisticInfo.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openLogisticsInfo(bean.id,"1");
            }
        });

    }
}
