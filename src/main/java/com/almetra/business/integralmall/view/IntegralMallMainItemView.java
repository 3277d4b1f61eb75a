/*
 * Shows one section of the integral mall main page. The section has a title chosen by type, a link
 * to the full commodity list, and up to four commodity tiles. onFinishInflate caches every tile
 * view. bindItems walks the list and calls one setter per index; each setter fills its tile and
 * also sets the visibility of all four tiles, so the setter for the last bound index decides how
 * many tiles show. applyItemLayout gives each filled tile a square image half the usable width
 * wide.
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

import com.basic.framework.util.CollectionUtils;
import com.basic.framework.util.ScreenUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import java.util.List;

public class IntegralMallMainItemView extends LinearLayout {

    private TextView title, moreText, oneName, oneIntegral, oneStoreNum, oneSoldOut,
            twoName, twoIntegral, twoStoreNum, twoSoldOut,
            threeName, threeIntegral, threeStoreNum, threeSoldOut,
            fourGoodsName, fourIntegral, fourStoreNum, fourSoldOut;
    private RelativeLayout oneLayout, twoLayout, threeLayout, fourLayout;
    private ImageView oneImage, twoImage, threeImage, fourImage;
    /**
     * twoLineLayout is hidden when item 0 is bound and shown again only when item 2 is bound.
     */
    private LinearLayout oneStoreLayout, twoStoreLayout, threeStoreLayout, fourStoreLayout, twoLineLayout;

    public IntegralMallMainItemView(Context context) {
        super(context);
    }

    public IntegralMallMainItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static IntegralMallMainItemView inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.item_integralmall);
    }

    public static IntegralMallMainItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.item_integralmall);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title = findViewById(R.id.tv_title);
        moreText = findViewById(R.id.tv_more);
        oneLayout = findViewById(R.id.layout_one);
        oneImage = findViewById(R.id.image_goodsOne);
        oneName = findViewById(R.id.tv_goodsNameOne);
        oneIntegral = findViewById(R.id.tv_integralOne);
        oneStoreNum = findViewById(R.id.tv_storeNumOne);
        oneSoldOut = findViewById(R.id.tv_SoldOutOne);
        oneStoreLayout = findViewById(R.id.layout_sotreOne);
        twoLayout = findViewById(R.id.layout_two);
        twoImage = findViewById(R.id.image_goodsTwo);
        twoName = findViewById(R.id.tv_goodsNameTwo);
        twoIntegral = findViewById(R.id.tv_integralTwo);
        twoStoreNum = findViewById(R.id.tv_storeNumTwo);
        twoSoldOut = findViewById(R.id.tv_SoldOutTwo);
        twoStoreLayout = findViewById(R.id.layout_sotreTwo);
        threeLayout = findViewById(R.id.layout_there);
        twoLineLayout = findViewById(R.id.layout_TwoLine);
        threeImage = findViewById(R.id.image_goodsThere);
        threeName = findViewById(R.id.tv_goodsNameThere);
        threeIntegral = findViewById(R.id.tv_integralThere);
        threeStoreNum = findViewById(R.id.tv_storeNumThere);
        threeSoldOut = findViewById(R.id.tv_SoldOutThere);
        threeStoreLayout = findViewById(R.id.layout_sotreThere);
        fourLayout = findViewById(R.id.layout_four);
        fourImage = findViewById(R.id.image_goodsFour);
        fourGoodsName = findViewById(R.id.tv_goodsNameFour);
        fourIntegral = findViewById(R.id.tv_integralFour);
        fourStoreNum = findViewById(R.id.tv_storeNumFour);
        fourSoldOut = findViewById(R.id.tv_SoldOutFour);
        fourStoreLayout = findViewById(R.id.layout_sotreFour);


    }


    /**
     * type "1" and "2" each select one of two fixed titles, and any other value leaves the title
     * text unchanged. Items past index 3 are ignored. An empty list changes no tile, so
     * visibilities from a previous bind or from the layout stay as they were, but the more link is
     * still wired.
     */
    public void bindItems(List<IntegralMallMainBean.IntegralMallMainItemBean> list, String type) {

        if ("1".equals(type)) {
            title.setText("实物专区");
        } else if ("2".equals(type)) {
            title.setText("资料专区");
        }
        if (!CollectionUtils.isEmpty(list) && list.size() > 0) {
            // Indexes are visited in order and each setter rewrites all four visibilities, so the
            // last call wins. With three items: index 0 hides the second row and shows only tile
            // one, and index 1 shows tiles one and two. Index 2 then shows the second row and
            // tiles one to three, leaving tile four gone.
            for (int i = 0; i < list.size(); i++) {
                switch (i) {
                    case 0:
                        twoLineLayout.setVisibility(GONE);
                        setOneViewData(list.get(0));
                        break;
                    case 1:
                        setTwoViewData(list.get(1));
                        break;
                    case 2:
                        twoLineLayout.setVisibility(VISIBLE);
                        setThreeViewData(list.get(2));
                        break;
                    case 3:
                        setFourViewData(list.get(3));
                        break;
                    default:
                }
            }

        }

        // The list route receives the same type string that chose the title, whatever its value.
        moreText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openCommodityList(type);
            }
        });


    }


    /**
     * 设置第一个itemview
     */
    private void setOneViewData(IntegralMallMainBean.IntegralMallMainItemBean bean) {
        // Shows only tile one. Setters for later indexes widen this when more items follow.
        oneLayout.setVisibility(VISIBLE);
        twoLayout.setVisibility(GONE);
        threeLayout.setVisibility(GONE);
        fourLayout.setVisibility(GONE);
        // Sizing is reapplied on every bind from the current screen width.
        applyItemLayout(oneImage, oneName);

        Glide.with(getContext())
                .load(bean.mainPicUrl)
                .apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(20))
                        .placeholder(R.drawable.placehodler_img))
                .into(oneImage);
        oneName.setText(bean.name);
        oneIntegral.setText(bean.integralAmount);
        // Integer.valueOf throws NumberFormatException if stock is null or not an integer string.
        // A count of zero or less shows the sold-out label instead of the stock row.
        if (Integer.valueOf(bean.stock) > 0) {
            oneStoreLayout.setVisibility(VISIBLE);
            oneSoldOut.setVisibility(GONE);
            oneStoreNum.setText(bean.stock);
        } else {
            oneStoreLayout.setVisibility(GONE);
            oneSoldOut.setVisibility(VISIBLE);
        }

        // The listener captures this bean, so a tap opens the item most recently bound to slot
        // one.
        oneLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {

                RouterManager.openCommodityDetail(bean.id);
            }
        });


    }

    /**
     * 设置第二个itemview
     */
    private void setTwoViewData(IntegralMallMainBean.IntegralMallMainItemBean bean) {
        // Tiles one and two are visible while three and four are hidden. Tile one already holds
        // data because bindItems binds index 0 first.
        oneLayout.setVisibility(VISIBLE);
        twoLayout.setVisibility(VISIBLE);
        threeLayout.setVisibility(GONE);
        fourLayout.setVisibility(GONE);
        applyItemLayout(twoImage, twoName);

        Glide.with(getContext())
                .load(bean.mainPicUrl)
                .apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(20))
                        .placeholder(R.drawable.placehodler_img))
                .into(twoImage);
        twoName.setText(bean.name);
        twoIntegral.setText(bean.integralAmount);
        // Same stock rule as slot one: a non-positive count shows the sold-out label.
        if (Integer.valueOf(bean.stock) > 0) {
            twoStoreLayout.setVisibility(VISIBLE);
            twoSoldOut.setVisibility(GONE);
            twoStoreNum.setText(bean.stock);
        } else {
            twoStoreLayout.setVisibility(GONE);
            twoSoldOut.setVisibility(VISIBLE);
        }

        twoLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {

                RouterManager.openCommodityDetail(bean.id);
            }
        });
    }


    /**
     * 设置第三个itemview
     */
    private void setThreeViewData(IntegralMallMainBean.IntegralMallMainItemBean bean) {
        // Three tiles are visible. The second row that holds this tile was shown by bindItems just
        // before this call.
        oneLayout.setVisibility(VISIBLE);
        twoLayout.setVisibility(VISIBLE);
        threeLayout.setVisibility(VISIBLE);
        fourLayout.setVisibility(GONE);
        applyItemLayout(threeImage, threeName);

        Glide.with(getContext())
                .load(bean.mainPicUrl)
                .apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(20))
                        .placeholder(R.drawable.placehodler_img))
                .into(threeImage);
        threeName.setText(bean.name);
        threeIntegral.setText(bean.integralAmount);
        if (Integer.valueOf(bean.stock) > 0) {
            threeStoreLayout.setVisibility(VISIBLE);
            threeSoldOut.setVisibility(GONE);
            threeStoreNum.setText(bean.stock);
        } else {
            threeStoreLayout.setVisibility(GONE);
            threeSoldOut.setVisibility(VISIBLE);
        }

        threeLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {

                RouterManager.openCommodityDetail(bean.id);
            }
        });

    }


    /**
     * 设置第四个itemview
     */
    private void setFourViewData(IntegralMallMainBean.IntegralMallMainItemBean bean) {
        // All four tiles are visible. This runs only for lists of four or more, since index 3 is
        // the last one handled.
        oneLayout.setVisibility(VISIBLE);
        twoLayout.setVisibility(VISIBLE);
        threeLayout.setVisibility(VISIBLE);
        fourLayout.setVisibility(VISIBLE);

        applyItemLayout(fourImage, fourGoodsName);

        Glide.with(getContext())
                .load(bean.mainPicUrl)
                .apply(RequestOptions
                        .bitmapTransform(new RoundedCorners(20))
                        .placeholder(R.drawable.placehodler_img))
                .into(fourImage);
        fourGoodsName.setText(bean.name);
        fourIntegral.setText(bean.integralAmount);
        if (Integer.valueOf(bean.stock) > 0) {
            fourStoreLayout.setVisibility(VISIBLE);
            fourSoldOut.setVisibility(GONE);
            fourStoreNum.setText(bean.stock);
        } else {
            fourStoreLayout.setVisibility(GONE);
            fourSoldOut.setVisibility(VISIBLE);
        }

        fourLayout.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openCommodityDetail(bean.id);
            }
        });
    }

    /**
     * 设置item大小和间距
     */
    private void applyItemLayout(ImageView image, TextView name) {
        // 44 dp is subtracted before halving, so a 1080 px screen where 44 dp is 132 px gives 474
        // px squares. Only the image and name are resized here; the tile containers keep whatever
        // layout params they already have.
        int availableWidth = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(getContext(), 44.0F);
        int itemWidth = availableWidth / 2;

        RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(itemWidth, itemWidth);
        RelativeLayout.LayoutParams textLayoutParams = new RelativeLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 5 is raw pixels, not dp.
        textLayoutParams.setMargins(0, 5, 0, 0);
        // Puts the name under the image inside the tile's RelativeLayout, using the image's id.
        textLayoutParams.addRule(RelativeLayout.BELOW, image.getId());

        image.setLayoutParams(imageLayoutParams);
        name.setLayoutParams(textLayoutParams);

    }


}
