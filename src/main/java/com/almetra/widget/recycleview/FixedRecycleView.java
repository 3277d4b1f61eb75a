/*
 * RecyclerView subclass that lets an InterceptListener take over touch handling. While
 * shouldIntercept returns true, each gesture is claimed by this view before its children see it,
 * and the listener hears only the ACTION_DOWN that starts it. With no listener, or a false answer,
 * normal RecyclerView interception applies.
 */
package com.almetra.widget.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可通过 InterceptListener 拦截触摸事件的 RecyclerView
 */
public class FixedRecycleView extends RecyclerView {

    private InterceptListener interceptListener;

    public FixedRecycleView(Context context) {
        super(context);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixedRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setInterceptListener(InterceptListener interceptListener) {
        this.interceptListener = interceptListener;
    }

    /**
     * Returning true makes the framework route the rest of the gesture to this view's own
     * onTouchEvent, so child rows stop receiving it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (interceptListener != null && interceptListener.shouldIntercept()) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) {
                interceptListener.onInterceptTouch(e);
            }
            return true;
        } else {
            return super.onInterceptTouchEvent(e);
        }
    }

    public interface InterceptListener {
        boolean shouldIntercept();

        void onInterceptTouch(MotionEvent e);
    }
}
