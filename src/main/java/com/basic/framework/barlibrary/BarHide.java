package com.basic.framework.barlibrary;

/**
 * 设置状态栏隐藏和显示
 */
public enum BarHide {
    /**隐藏状态栏*/
    FLAG_HIDE_STATUS_BAR,
    /**隐藏虚拟功能键*/
    FLAG_HIDE_NAVIGATION_BAR,
    /**隐藏状态栏和虚拟功能键*/
    FLAG_HIDE_BAR,
    /**显示状态栏和虚拟功能键*/
    FLAG_SHOW_BAR;
}
