package com.almetra.widget.datetimepicker;

import android.support.annotation.ColorInt;

/**
 * Header texts and colors shared by the picker dialogs. BaseWheelDialog.applyBuilder copies each
 * one onto the header, line and container views, so a new field here has no effect until it is
 * applied there too.
 */
public class BaseBuilder {

    /**
     * Setters store what they are given without checks; these defaults stay until a setter
     * replaces them.
     */
    private CharSequence title = "Choose";
    private CharSequence cancelText = "Cancel";
    private CharSequence okText = "OK";

    /**
     * Colors are ARGB ints with alpha in the top byte, where 0xff means opaque. A value written
     * without it, such as 0x999999, has alpha 0 and draws nothing.
     */
    private int titleColor = 0xff999999;
    private int cancelTextColor = 0xff222222;
    private int okTextColor = 0xff1dc360;
    private int lineColor = 0xffF2F2F2;
    private int headerColor = 0xffF2F2F2;
    private int containerColor = 0xffffffff;

    /**
     * 获得头部title文字
     *
     * @return 头部文字
     */
    public CharSequence getTitle() {
        return title;
    }

    /**
     * 设置头部title文字
     *
     * @param title 文字内容
     */
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    /**
     * 获取取消按钮文字
     *
     * @return 取消按钮文字
     */
    public CharSequence getCancelText() {
        return cancelText;
    }

    /**
     * 设置取消按钮文字
     *
     * @param cancelText 取消文字
     */
    public void setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
    }

    /**
     * 获取确定按钮文字
     *
     * @return 文字
     */
    public CharSequence getOkText() {
        return okText;
    }

    /**
     * 设置确定按钮文字
     *
     * @param okText 文字
     */
    public void setOkText(CharSequence okText) {
        this.okText = okText;
    }

    /**
     * 获得头部title文字颜色
     *
     * @return 文字颜色
     */
    public int getTitleColor() {
        return titleColor;
    }

    /**
     * 设置头部titleView的文字颜色
     *
     * @param titleColor 颜色值
     */
    public void setTitleColor(@ColorInt int titleColor) {
        this.titleColor = titleColor;
    }

    /**
     * 获取取消按钮文字颜色
     *
     * @return  颜色值
     */
    public int getCancelTextColor() {
        return cancelTextColor;
    }

    /**
     * 设置取消按钮的文字颜色
     *
     * @param cancelTextColor 颜色值
     */
    public void setCancelTextColor(@ColorInt int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    /**
     * 获取确定按钮文字颜色
     *
     * @return  颜色值
     */
    public int getOkTextColor() {
        return okTextColor;
    }

    /**
     * 设置确定按钮文字颜色
     *
     * @param okTextColor 颜色值
     */
    public void setOkTextColor(@ColorInt int okTextColor) {
        this.okTextColor = okTextColor;
    }

    /**
     * 获取分割线颜色
     *
     * @return 颜色值
     */
    public int getLineColor() {
        return lineColor;
    }

    /**
     * 设置分割线颜色
     *
     * @param lineColor 颜色值
     */
    public void setLineColor(@ColorInt int lineColor) {
        this.lineColor = lineColor;
    }

    /**
     * 获取头部颜色
     *
     * @return 颜色值
     */
    public int getHeaderColor() {
        return headerColor;
    }

    /**
     * 设置头部颜色
     *
     * @param headerColor 颜色值
     */
    public void setHeaderColor(@ColorInt int headerColor) {
        this.headerColor = headerColor;
    }

    /**
     * 获取容器颜色
     *
     * @return 颜色值
     */
    public int getContainerColor() {
        return containerColor;
    }

    /**
     * 设置容器颜色
     *
     * @param containerColor 颜色值
     */
    public void setContainerColor(@ColorInt int containerColor) {
        this.containerColor = containerColor;
    }

}
