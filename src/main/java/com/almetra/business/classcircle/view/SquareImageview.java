/*
 * An ImageView that is always measured as a square, with each side equal to the size in the width
 * measure spec.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageview extends AppCompatImageView {
    public SquareImageview(Context context) {
        super(context);
    }

    public SquareImageview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height super computed is replaced, and the height spec is ignored. For example, a
        // width spec of 300px measures the view as 300x300. The spec's size is used whatever its
        // mode.
        int w = MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(w, w);
    }
}
