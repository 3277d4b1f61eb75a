/*
 * Row view for one goods item. onFinishInflate looks up the child views and installs click
 * handlers. bind fills the texts and image and stores the Data as the view's tag, and both
 * handlers read that tag at click time. setFromType must be called after inflation because it
 * touches the buy-status view.
 */
package com.almetra.business.goods.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.TrackHelper;
import com.almetra.arouter.RouterManager;
import com.almetra.business.goods.model.GoodsListResponse;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class GoodsListItemView extends RelativeLayout {

    private ImageView iconImage;
    private TextView nameText, companyText, typeText, priceText, buyStatusText;

    private String fromType;

    public GoodsListItemView(Context context) {
        super(context);
    }

    public GoodsListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public GoodsListItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static GoodsListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_goods_list_item);
    }

    public static GoodsListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_goods_list_item);
    }

    /**
     * Calling this before onFinishInflate would hit a null buyStatusText. The value is also kept
     * for the row click, which tracks the detail event only when fromType is "1".
     */
    public void setFromType(String fromType) {
        this.fromType = fromType;

        // 只有学生的商品列表才需要显示购买状态
        buyStatusText.setVisibility("1".equals(fromType) ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        iconImage = findViewById(R.id.goods_icon);
        nameText = findViewById(R.id.goods_name);
        companyText = findViewById(R.id.goods_company);
        typeText = findViewById(R.id.goods_type);
        priceText = findViewById(R.id.goods_price);
        buyStatusText = findViewById(R.id.goods_buy_status);
        // Tapping the buy-status label opens the purchase list for the tagged goods instead of the
        // detail page; before any bind the tag is null and the tap does nothing.
        buyStatusText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                GoodsListResponse.Data data = (GoodsListResponse.Data) GoodsListItemView.this.getTag();
                if (data != null) {
                    RouterManager.openGoodsPurchases(data);
                }
            }
        });
        setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                GoodsListResponse.Data data = (GoodsListResponse.Data) GoodsListItemView.this.getTag();
                if (data != null) {
                    if ("1".equals(fromType)) {
                        TrackHelper.track("学生商品订单-进入商品详情");
                    }
                    RouterManager.openGoodsDetail(data);
                }
            }
        });
    }

    /**
     * Storing data as the tag is what links the click handlers to this item; when a row is reused,
     * rebinding replaces the previous item's tag.
     */
    public void bind(GoodsListResponse.Data data) {
        nameText.setText(data.name);
        companyText.setText(data.company);
        typeText.setText(GoodsListResponse.getTypeName(data.type));
        // Prefixes the full-width currency sign to the server-formatted amountStr, so "12.00"
        // shows as ￥12.00; a null amountStr prints as "null".
        priceText.setText(String.format("\uffe5%s", data.amountStr));
        // Glide shows the goods placeholder until the picture loads.
        GlideApp.with(this).load(data.mainPicUrl).placeholder(R.drawable.placeholder_goods_icon).into(iconImage);
        setTag(data);
    }
}
