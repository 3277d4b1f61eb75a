/*
 * Row view for one order. onFinishInflate caches the child views and bind copies an
 * OrderListResponse.Data into them, so bind must only run after inflation. The type label reuses
 * the goods type mapping and the status label comes from Data.getStatus.
 */
package com.almetra.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.business.goods.model.OrderListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;

public class OrderListItemView extends LinearLayout {

    private TextView companyText, statusText, nameText, typeText, orderIdText, timeText, priceText;
    private ImageView iconImage;

    public OrderListItemView(Context context) {
        super(context);
    }

    public OrderListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OrderListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static OrderListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_order_list_item);
    }

    public static OrderListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_order_list_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        companyText = findViewById(R.id.goods_company);
        statusText = findViewById(R.id.order_status);
        iconImage = findViewById(R.id.goods_icon);
        nameText = findViewById(R.id.goods_name);
        typeText = findViewById(R.id.goods_type);
        orderIdText = findViewById(R.id.order_id);
        timeText = findViewById(R.id.order_time);
        priceText = findViewById(R.id.order_price);
    }

    public void bind(OrderListResponse.Data data) {
        companyText.setText(data.company);
        // getStatus returns an empty string for an unknown or unparseable status code, which
        // leaves the status text blank.
        statusText.setText(data.getStatus());
        nameText.setText(data.commodityName);
        // Order rows share the goods type codes, so an unrecognised type shows the "全部" label.
        typeText.setText(GoodsListResponse.getTypeName(data.type));
        GlideApp.with(this).load(data.mainPicUrl).placeholder(R.drawable.placeholder_goods_icon).into(iconImage);
        // The order id and creation time are shown exactly as received, without any formatting.
        orderIdText.setText(data.id);
        timeText.setText(data.createTime);
        // Same price format as the goods row: the currency sign followed by amountStr.
        priceText.setText(String.format("\uffe5%s", data.amountStr));
    }
}
