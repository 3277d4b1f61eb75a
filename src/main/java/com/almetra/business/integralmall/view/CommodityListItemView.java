/*
 * Renders one commodity tile for a two-column list inflated from item_commoditylist.
 * onFinishInflate caches the child views once. bindItem then sizes the tile for its column and
 * loads the rounded image. It also fills the name and integral amount, shows either the stock
 * count or the sold-out label, and wires a tap to the commodity detail route. bindItem relies on
 * the fields set in onFinishInflate, so call it only on an instance produced by inflation.
 */
package com.almetra.business.integralmall.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.basic.framework.util.ScreenUtil;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

public class CommodityListItemView extends LinearLayout {

    private RelativeLayout layoutOne;
    private ImageView goodsImage;
    private TextView goodsName, integralAmount, storeNum, soldOutLabel;
    private LinearLayout storeLayout;

    public CommodityListItemView(Context context) {
        super(context);
    }

    public CommodityListItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The layout root must be this class, or ClassCastException is thrown.
     */
    public static CommodityListItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_commoditylist);
    }

    public static CommodityListItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_commoditylist);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        layoutOne = findViewById(R.id.layout_one);
        goodsImage = findViewById(R.id.image_goodsOne);
        goodsName = findViewById(R.id.tv_goodsNameOne);
        integralAmount = findViewById(R.id.tv_integralOne);
        storeNum = findViewById(R.id.tv_storeNumOne);
        soldOutLabel = findViewById(R.id.tv_SoldOutOne);
        storeLayout = findViewById(R.id.layout_sotreOne);
    }

    /**
     * Can be called again on a recycled view: every visibility, text and the click listener are
     * set anew, so nothing from the previous bean is left behind. pos only decides which column
     * margins the tile gets.
     */
    public void bindItem(IntegralMallMainBean.IntegralMallMainItemBean bean, int pos) {

        applyItemLayout(goodsImage, goodsName, pos);

        GlideApp.with(getContext())
                .load(bean.mainPicUrl)
                .placeholder(R.drawable.placehodler_img)
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(goodsImage);
        goodsName.setText(bean.name);
        integralAmount.setText(bean.integralAmount);
        // stock is a numeric string, and Integer.valueOf throws NumberFormatException for null or
        // non-integer text. A count of zero or less hides the stock row and shows the sold-out
        // label instead.
        if (Integer.valueOf(bean.stock) > 0) {
            storeLayout.setVisibility(VISIBLE);
            soldOutLabel.setVisibility(GONE);
            storeNum.setText(bean.stock);
        } else {
            storeLayout.setVisibility(GONE);
            soldOutLabel.setVisibility(VISIBLE);
        }
        // The listener captures this call's bean, so after a rebind a tap opens the newest bean's
        // id.
        layoutOne.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {

                RouterManager.openCommodityDetail(bean.id);
            }
        });

    }


    /**
     * 设置item大小和间距
     */
    private void applyItemLayout(ImageView image, TextView name, int pos) {
        // 44 dp is the sum of a pair's horizontal margins (15 + 7 on one tile, 7 + 15 on the
        // other), so two tiles plus their margins fill the screen width. For example, a 1080 px
        // screen where 44 dp comes to 132 px gives an itemWidth of 474 px.
        int availableWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 44.0F);
        int itemWidth = availableWidth / 2;

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutParams linearlayoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // This top gap is 5 raw pixels, not passed through dip2px like the other margins.
        textLayoutParams.setMargins(0, 5, 0, 0);
        // Even pos gets 15 dp on the left and 7 dp on the right, and odd pos mirrors it. An
        // even/odd pair placed side by side therefore has a 14 dp gutter between the tiles and 15
        // dp at each outer edge.
        if (pos % 2 == 0) {

            linearlayoutParams.setMargins(ScreenUtil.dip2px(getContext(), 15.0F), 0, ScreenUtil.dip2px(getContext(), 7.0F), 0);
        } else {
            linearlayoutParams.setMargins(ScreenUtil.dip2px(getContext(), 7.0F), 0, ScreenUtil.dip2px(getContext(), 15.0F), 0);
        }
        // Places the name directly under the image inside the tile's RelativeLayout, using the
        // image's id.
        textLayoutParams.addRule(RelativeLayout.BELOW, image.getId());

        layoutOne.setLayoutParams(linearlayoutParams);
        image.setLayoutParams(imageLayoutParams);
        name.setLayoutParams(textLayoutParams);

    }


}
