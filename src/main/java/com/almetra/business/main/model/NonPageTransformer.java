/*
 * Page transformer that ignores the position and always sets scaleX to the same constant.
 */
package com.almetra.business.main.model;

import android.support.v4.view.ViewPager;
import android.view.View;

public class NonPageTransformer implements ViewPager.PageTransformer {
    /**
     * A shared singleton that holds no state, used as BasePageTransformer's default delegate.
     */
    public static final ViewPager.PageTransformer INSTANCE = new NonPageTransformer();

    @Override
    public void transformPage(View view, float position) {
        view.setScaleX(0.999f);//近似不缩放，每页都会设置
    }
}
