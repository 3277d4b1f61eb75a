/*
 * An EditText that stops its parent from intercepting a touch gesture once its text runs past
 * maxVisibleLine lines, so the field scrolls its own text instead of the enclosing container.
 */
package com.almetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class PublishEditText extends EditText {
    private int maxVisibleLine = -1;

    public PublishEditText(Context context) {
        super(context);
    }

    public PublishEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PublishEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxVisibleLine(int maxVisibleLine) {
        this.maxVisibleLine = maxVisibleLine;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (maxVisibleLine > 0) {
                // The choice is made on ACTION_DOWN for the whole gesture: with 8 lines and a
                // limit of 5, the parent is told not to intercept.
                getParent().requestDisallowInterceptTouchEvent(getLineCount() > maxVisibleLine);
            }
        }
        return super.onTouchEvent(event);
    }
}
