/*
 * Touch handler that records where a gesture starts on ACTION_DOWN and, on ACTION_UP, looks for
 * the nearest scrolling ancestor and measures how far the pointer travelled. Down coordinates live
 * in fields, so each instance relies on receiving the down event before the matching up.
 */
package com.eldenix.codeless.viewcrawler;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.AdapterView;

import com.eldenix.codeless.util.SPLog;

/**
 *  触摸滑动检测
 *
 */
public class ScrollTouchHandler implements TouchEventHandler {

    private final int touchSlop;
    private float downX;
    private float downY;

    public ScrollTouchHandler(Context context) {
        // Touch slop is the platform's density-scaled distance in pixels a pointer may move before
        // the gesture counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public void handleTouch(View view, MotionEvent event) {
        boolean pressX = true;
        ViewParent parentView = view.getParent();
        try{
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    //记录按下的X,Y坐标
                    downX = event.getRawX();
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE://移动
                    SPLog.info("控件滑动", "" + view.getClass().getSimpleName());
                    break;
                case MotionEvent.ACTION_UP://松开
                    // Stops at the window root, whose class is android.view.ViewRootImpl and not a
                    // View, or at the first ancestor that is a scroll container or an AdapterView.
                    while (parentView != null && !parentView.getClass().getCanonicalName().equals("android.view.ViewRootImpl")) {
                        if (!(parentView instanceof View)) {
                            continue;
                        }
                        boolean isScrollContainer = ((View) parentView).isScrollContainer();
                        if (isScrollContainer || parentView instanceof AdapterView) {
                            isScrollContainer = true;
                        }
                        if (isScrollContainer) {
                            break;
                        }
                        parentView = parentView.getParent();
                    }

                    int scrollX = 0;
                    int scrollY = 0;
                    if (parentView instanceof View) {
                        scrollX = ((View) parentView).getScrollX();
                        scrollY = ((View) parentView).getScrollY();
                    }


                    float deltaX = Math.abs(event.getRawX() - downX);
                    float deltaY = Math.abs(event.getRawY() - downY);
                    // With a slop of 24 px, 10 px of horizontal travel sets pressX to false, while
                    // 30 px leaves it true.
                    if (deltaX <= touchSlop) {
                        pressX = false;
                    }

                    break;
                default:
                    break;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
