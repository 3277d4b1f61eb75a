/*
 * Tracks whether the scroll view sits at its top edge, its bottom edge or in between, and reports
 * the position to an optional listener. onOverScrolled sets the flags from the clamped flag: a
 * clamped scrollY of 0 means the top, and a clamped nonzero scrollY means the bottom. Below
 * Gingerbread, onScrollChanged works out the position itself from the scroll offset, the view
 * height and the padding. Both paths end in notifyScrollChanged, which fires one of three
 * callbacks, with top taking precedence over bottom.
 */
package com.almetra.business.integralmall.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

public class SmartScrollView extends NestedScrollView {

    /**
     * Starts true so that isAtTop holds before the first scroll event arrives.
     */
    private boolean atTop = true;
    private boolean atBottom = false;

    private ISmartScrollChangedListener scrollChangedListener;

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stores a single listener; a later call replaces it, and null silences the callbacks.
     */
    public void setScanScrollChangedListener(ISmartScrollChangedListener scrollChangedListener) {
        this.scrollChangedListener = scrollChangedListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        // Offset 0 counts as the top only when clamped; otherwise neither flag holds and the
        // middle callback fires.
        if (scrollY == 0) {
            atTop = clampedY;
            atBottom = false;
        } else {
            atTop = false;
            atBottom = clampedY;
        }
        notifyScrollChanged();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            // Bottom means the offset plus the visible inner height equals the child height, e.g.
            // 300 + 500 - 0 - 0 == 800; only exact equality counts.
            if (getScrollY() == 0) {
                //在顶部
                atTop = true;
                atBottom = false;
            } else if ((getScrollY() + getHeight() - getPaddingTop() - getPaddingBottom() == getChildAt(0).getHeight())) {
                //在底部
                atTop = false;
                atBottom = true;
            } else {
                //在中间
                atTop = false;
                atBottom = false;
            }
            notifyScrollChanged();
        }
    }

    /**
     * Runs on every scroll event, not only on a change of position, so the listener can receive
     * the same callback many times in a row.
     */
    private void notifyScrollChanged() {
        if (atTop) {
            if (scrollChangedListener != null) {
                scrollChangedListener.onScrollTop();
            }
        } else if (atBottom) {
            if (scrollChangedListener != null) {
                scrollChangedListener.onScrollBottom();
            }
        } else {
            if (scrollChangedListener != null) {
                scrollChangedListener.onScrollMiddle();
            }
        }
    }

    public boolean isAtTop() {
        return atTop;
    }

    public boolean isAtBottom() {
        return atBottom;
    }

    public interface ISmartScrollChangedListener {
        public void onScrollTop();
        public void onScrollBottom();
        public void onScrollMiddle();
    }
}
