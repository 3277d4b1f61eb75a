package com.almetra.widget.datetimepicker;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.FloatRange;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.util.TypedValue;

/**
 * Adds wheel settings to the header settings. applyPickerBuilder in OnePickerDialog and
 * TwoPickerDialog copies them to every wheel.
 */
public class Builder extends BaseBuilder {

    // 未选中的item文字颜色
    private int otherTextColor = 0xff333333;
    // 中间被选中的item颜色
    private int centerTextColor = 0xff59b29c;

    // 滚轮是否可循环滚动
    private boolean loop;

    // text attribute
    private float textSize;
    /**
     * Both sizes are in pixels and stay 0 until set. The dialogs treat 0 or less as unset and fall
     * back to 18 sp and 14 sp.
     */
    private float selectedTextSize;
    // 最大透明度的item
    private int maxAlpha = 0xff;
    // 最小透明度的item
    private int minAlpha = 120;
    // 每项之间的间距，以文字大小计算
    private float textSpaceRatio = 1.6f;

    /**
     * constructor
     *
     */
    public Builder() {
        super();
    }

    /**
     * other text color getter
     *
     * @return int representing of color value
     */
    public int getOtherTextColor() {
        return otherTextColor;
    }

    /**
     * other text color setter
     *
     * @param otherTextColor text color
     */
    public void setOtherTextColor(@ColorInt int otherTextColor) {
        this.otherTextColor = otherTextColor;
    }

    /**
     * center text color getter
     *
     * @return int representing of color value
     */
    public int getCenterTextColor() {
        return centerTextColor;
    }

    /**
     * center text color setter
     *
     * @param centerTextColor color value
     */
    public void setCenterTextColor(@ColorInt int centerTextColor) {
        this.centerTextColor = centerTextColor;
    }

    /**
     * getter to check if the data is looped
     *
     * @return true if the data in the wheel view will be looped endlessly
     */
    public boolean isLoop() {
        return loop;
    }

    /**
     * setter to indicate if the data should be looped
     *
     * @param loop true if the data in the wheel view is looped endlessly
     */
    public void setLoop(boolean loop) {
        // Defaults to false, and applyPickerBuilder always passes this value on, so applying a
        // builder turns looping off unless setLoop(true) was called.
        this.loop = loop;
    }

    public float getSelectedTextSize() {
        return selectedTextSize;
    }

    /**
     * The size is converted once with this context's display metrics; for example, 18 sp at a
     * scaled density of 3.0 is stored as 54 px. A later change of font scale is not reflected.
     */
    public void setSelectedTextSize(@NonNull Context context,
                                    int unit /*value should be TypedValue.COMPLEX_UNIT_SP*/,
                                    float selectedTextSize) {
        this.selectedTextSize = TypedValue.applyDimension(
                unit, selectedTextSize, context.getResources().getDisplayMetrics());
    }


    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(@NonNull Context context,
                            int unit /*value should be TypedValue.COMPLEX_UNIT_SP*/,
                            float textSize) {
        this.textSize = TypedValue.applyDimension(
                unit, textSize, context.getResources().getDisplayMetrics());
    }

    /**
     * 获取当前 border item 的最大透明度
     *
     * @return 最大透明度
     */
    public int getMaxAlpha() {
        return maxAlpha;
    }

    /**
     * 设置border item的最大透明度
     *
     * @param maxAlpha 最大透明度
     */
    public void setMaxAlpha(@IntRange(from = 0, to = 0xff) int maxAlpha) {
        // The 0 to 255 range is only an annotation hint; the value is stored unchecked.
        this.maxAlpha = maxAlpha;
    }

    /**
     * 获取当前 border item 的最小透明度
     *
     * @return 最小透明度
     */
    public int getMinAlpha() {
        return minAlpha;
    }

    /**
     * 设置border item的最小透明度
     *
     * @param minAlpha 最小透明度
     */
    public void setMinAlpha(@IntRange(from = 0, to = 0xff) int minAlpha) {
        // The 0 to 255 range is only an annotation hint; the value is stored unchecked.
        this.minAlpha = minAlpha;
    }

    /**
     * ratio of the text size, which the space is between text items
     *
     * @param textSpaceRatio text size ratio between item
     */
    public void setTextSpaceRatio(@FloatRange(from = 0.0) float textSpaceRatio) {
        // Only a lower bound of 0 is hinted; the value is stored unchecked.
        this.textSpaceRatio = textSpaceRatio;
    }

    /**
     * ratio of the text size, which the space is between text items
     *
     * @return text size ratio between item
     */
    public float getTextSpaceRatio() {
        return textSpaceRatio;
    }
}
