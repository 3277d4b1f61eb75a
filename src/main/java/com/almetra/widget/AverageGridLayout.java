/*
 * Lays out children in a grid of equal-width cells, columnCount per row, optionally capped at
 * maxRows rows. onMeasure fixes each child's width to an equal share of the content width and sums
 * the row heights into its own height. onLayout then places children left to right, wrapping every
 * columnCount items, using those measured sizes. Both passes apply the same child cap, and each
 * row's height is taken from its first child.
 */
package com.almetra.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 使控件均匀排布在GridLayout的容器，允许控制行数
 */
public class AverageGridLayout extends ViewGroup {

    /**
     * Must be positive, because onMeasure divides by it and both passes take the child index
     * modulo it.
     */
    private int columnCount = 1;
    /**
     * A value of zero or less means no row limit, since both passes cap the child count only when
     * this is positive.
     */
    private int maxRows = -1;
    private int verticalMargin;
    private int horizontalMargin;

    public AverageGridLayout(Context context) {
        super(context);
    }

    public AverageGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AverageGridLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getColumnCount() {
        return columnCount;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public int getMaxRows() {
        return maxRows;
    }

    public void setMaxRows(int maxRows) {
        this.maxRows = maxRows;
    }

    public int getHorizontalMargin() {
        return horizontalMargin;
    }

    public void setVerticalMargin(int verticalMargin) {
        // Zero or negative values are ignored, so once a margin is set it cannot be returned to 0
        // through this setter.
        if (verticalMargin > 0) {
            this.verticalMargin = verticalMargin;
        }

    }

    public void setHorizontalMargin(int horizontalMargin) {
        if (horizontalMargin > 0) {
            this.horizontalMargin = horizontalMargin;
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Starts from the vertical padding, then each row adds its height and, after the first
        // row, verticalMargin.
        int top = getPaddingTop() + getPaddingBottom();
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        //去除gridlayout自身的padding和控件的间距
        int contentWidth = parentWidth - getPaddingLeft() - getPaddingRight();
        // Example: width 1000, padding 20 on each side, horizontalMargin 10 and 3 columns give
        // (960 - 20) / 3 = 313, with the remainder dropped by integer division.
        int childViewWidth = (contentWidth - horizontalMargin * (columnCount - 1)) / columnCount;

        int childCount = getChildCount();
        int maxCount = columnCount * maxRows;
        // With 3 columns and maxRows 2, 8 children are cut to 6, and the last two are neither
        // measured nor laid out.
        if (maxRows > 0 && childCount > maxCount) {
            childCount = maxCount;
        }
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            LayoutParams layoutParams = child.getLayoutParams();
            int childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                    child.getPaddingTop() + child.getPaddingBottom(), layoutParams.height);
            child.measure(MeasureSpec.makeMeasureSpec(childViewWidth, MeasureSpec.EXACTLY),
                    childHeightMeasureSpec);
            int height = child.getMeasuredHeight();

            // Only the first child of each row contributes its height to the container's height.
            if (i % columnCount == 0) {
                //不是第一行前面要加上margin
                if (i != 0) {
                    top += verticalMargin;
                }
                top += height;
            }
        }
        // The width is the full spec size whatever the measure mode.
        setMeasuredDimension(parentWidth, top);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int paddingLeft = getPaddingLeft();
        int left = paddingLeft;
        int top = getPaddingTop();

        int viewWidth = 0, viewHeight = 0, rowHeight = 0;
        int childCount = getChildCount();

        int maxCount = columnCount * maxRows;
        if (maxRows > 0 && childCount > maxCount) {
            childCount = maxCount;
        }

        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            viewWidth = child.getMeasuredWidth();
            viewHeight = child.getMeasuredHeight();
            int position = i % columnCount;
            if (position == 0) {
                if (i != 0) {
                    left = paddingLeft;
                    // Moves down by the previous row's first-child height plus verticalMargin,
                    // which matches how onMeasure summed the heights.
                    top = top + rowHeight + verticalMargin;
                } else {
                    left = paddingLeft;
                }
                rowHeight = viewHeight;
            } else {
                if (horizontalMargin > 0) {
                    left = left + horizontalMargin;
                }
            }
            child.layout(left, top, left + viewWidth, top + viewHeight);
            // Advances past this child, and the next column adds its margin when its turn comes.
            left = left + viewWidth;
        }
    }
}
