/*
 * Builds the header of the integral mall main page. It shows the remaining integral, links to the
 * integral history and the address list, and either a rotating image banner or a static top image.
 * onFinishInflate finds the views and configures the banner once. bindData fills the text and
 * click targets, and setBannerData chooses between banner and static image and starts playback.
 * startBanner and stopBanner toggle auto-play; every method depends on the views found in
 * onFinishInflate.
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

import com.basic.framework.util.CollectionUtils;
import com.almetra.R;
import com.almetra.arouter.RouterManager;
import com.almetra.business.integralmall.modle.IntegralBannerBean;
import com.almetra.business.integralmall.modle.IntegralMallMainBean;
import com.almetra.glide.BannerImageLoader;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallMainHeader extends LinearLayout {

    private TextView integralText, integralHistoryText, addAddressText;
    private ImageView topImage;
    private Banner banner;

    public IntegralMallMainHeader(Context context) {
        super(context);
    }

    public IntegralMallMainHeader(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }


    public static IntegralMallMainHeader inflate(ViewGroup parent) {
        return ViewUtils.inflate(parent, R.layout.layout_integral_mall_header);
    }

    public static IntegralMallMainHeader inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_integral_mall_header);
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        integralText = findViewById(R.id.tv_integral);
        integralHistoryText = findViewById(R.id.tv_integralHistory);
        addAddressText = findViewById(R.id.tv_addAdress);

        topImage = findViewById(R.id.image_top);
        banner = findViewById(R.id.index_banner);
        // The loader is given a placeholder drawable. All banner settings here are applied once
        // per inflation, before any images are supplied.
        banner.setImageLoader(new BannerImageLoader(R.drawable.placeholder_index_banner));
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.RIGHT);
        //设置是否自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(2500);

    }


    /**
     * Each call resets the integral text and replaces both click listeners.
     */
    public void bindData(IntegralMallMainBean bean) {
        integralText.setText(bean.residueIntegral);

        integralHistoryText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                RouterManager.openIntegralHistory();
            }
        });
        addAddressText.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // Opens the address list with the argument false.
                RouterManager.openAddressList(false);
            }
        });

    }

    /**
     * When CollectionUtils.isEmpty reports the list empty, the banner is hidden and the static top
     * image is shown in its place. Otherwise the banner URLs are copied in list order, and start()
     * begins playback with the style, indicator and 2500 ms delay set in onFinishInflate.
     */
    public void setBannerData(List<IntegralBannerBean> list) {
        if (CollectionUtils.isEmpty(list)) {
            topImage.setVisibility(VISIBLE);
            banner.setVisibility(GONE);
        } else {
            List<String> images = new ArrayList<>();
            topImage.setVisibility(GONE);
            banner.setVisibility(VISIBLE);
            for (IntegralBannerBean bean : list) {
                images.add(bean.bannerUrl);
            }
            banner.setImages(images);
            banner.start();
        }
    }

    /**
     * Resumes auto-play of the images last passed to setBannerData without reloading them.
     */
    public void startBanner() {
        banner.startAutoPlay();
    }

    /**
     * Pauses auto-play only; the images and visibility stay as they are.
     */
    public void stopBanner() {
        banner.stopAutoPlay();
    }
}
