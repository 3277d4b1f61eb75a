/*
 * Touch delegate that, for each touch, first hands the event to the TouchEventHandler registered
 * for the delegate view, then passes it to an optional earlier delegate stored in the public
 * delegate field, whose result it returns.
 */
package com.eldenix.codeless.viewcrawler;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

/**
 *  通过扩引用 代理    监控触控事件
 */
public class ExpandedTouchDelegate extends TouchDelegate
{
    public TouchDelegate delegate; //扩展触控 委托
    private View delegateView;  //view的委托
    private View wrappedView;   //被包装 view

    public ExpandedTouchDelegate(Rect bounds, View delegateView)
    {
        super(bounds, delegateView);
        this.delegateView = delegateView;

    }

    /**
     * 扩展触控 代理初始化
     * @param bounds 设置分发点击事件的View可点击的接待 rect
     * @param wrappedView 被包装 view
     * @param delegateView 委派的View。为接受事件的View,它必须是边界的子View
     */
    public ExpandedTouchDelegate(Rect bounds,View wrappedView, View delegateView) {
        this(bounds, delegateView);
        // With the two-argument constructor wrappedView stays null, and handlers then receive null
        // as the view.
        this.wrappedView =wrappedView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        TouchEventHandler h = TouchHandlerRegistry.getInstance().handlers.get(delegateView);
        if(h!= null){
            h.handleTouch(wrappedView,motionEvent);
        }
        //调用原有的触控代理
        TouchDelegate delegate = this.delegate;
        if (null != delegate)
        {
            return delegate.onTouchEvent(motionEvent);
        }

        // Without a chained delegate the event is reported as unhandled, whatever the handler did.
        return false;
    }
}
