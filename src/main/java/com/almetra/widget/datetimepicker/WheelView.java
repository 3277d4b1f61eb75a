/*
 * Draws a list of strings as a vertical wheel centred on selectedIndex and shifted by scrollOffset
 * while a drag is in progress. Each touch move adds the finger's travel to scrollOffset. Whenever
 * the offset passes half a row, selectedIndex steps by one and a full row is taken back off, so
 * the offset normally stays near zero. On lift or cancel, settle animates the offset back to zero
 * and reports the selection at once. onDraw reads only selectedIndex and scrollOffset, so the
 * setters that reset them redraw.
 */
package com.almetra.widget.datetimepicker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items. Dragging turns it; letting go settles on the nearest item and
 * reports it to the OnSelectListener. The centre item is drawn larger and opaque, the others
 * shrink and fade towards the edges. In loop mode the items repeat endlessly.
 */
public class WheelView extends View {

    /**
     * Private copy of the shown strings; setItems replaces it and never stores the caller's list
     * or null.
     */
    private List<String> items = new ArrayList<>();
    /**
     * When true, indexes wrap modulo the item count in both drawing and drag stepping; changing it
     * does not redraw.
     */
    private boolean loop;
    /**
     * Index drawn on the centre row, kept within 0..size-1 by every writer while items is
     * non-empty.
     */
    private int selectedIndex;
    /**
     * Pixel shift of every row from its rest place, positive downward; at the ends of a non-loop
     * wheel it can grow past half a row until settle pulls it back.
     */
    private float scrollOffset;
    /**
     * Y of the previous touch event, so each move adds only the travel since then.
     */
    private float lastTouchY;
    private float selectedTextSize = 54;
    private float textSize = 42;
    private int maxAlpha = 0xff;
    private int minAlpha = 120;
    private float textSpaceRatio = 1.6f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int otherColor = 0xff333333;
    private int centerColor = 0xff59b29c;
    /**
     * Kept so the next ACTION_DOWN can cancel it; otherwise a running settle would keep writing
     * scrollOffset under a new drag.
     */
    private ValueAnimator settleAnimator;
    private OnSelectListener onSelectListener;

    public WheelView(Context context) {
        super(context);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    /**
     * Copies the list, with null becoming empty, and resets to the first item with no offset; the
     * listener is not told.
     */
    public void setItems(List<String> items) {
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        selectedIndex = 0;
        scrollOffset = 0;
        invalidate();
    }

    /**
     * Out-of-range indexes are ignored, and on an empty wheel that means every index.
     */
    public void setSelected(int index) {
        if (index >= 0 && index < items.size()) {
            selectedIndex = index;
            scrollOffset = 0;
            invalidate();
        }
    }

    /**
     * -1 when the wheel has no items.
     */
    public int getCurrentSelectedIndex() {
        return items.isEmpty() ? -1 : selectedIndex;
    }

    public String getCurrentSelectedItem() {
        return items.isEmpty() ? null : items.get(selectedIndex);
    }

    public void setIsLoop(boolean loop) {
        this.loop = loop;
    }

    public void setColors(@ColorInt int otherColor, @ColorInt int centerColor) {
        this.otherColor = otherColor;
        this.centerColor = centerColor;
        invalidate();
    }

    /**
     * Sizes in px of the centre item and of the others.
     */
    public void setTextSizes(float selectedTextSize, float textSize) {
        this.selectedTextSize = selectedTextSize;
        this.textSize = textSize;
        invalidate();
    }

    public void setAlphaRange(int maxAlpha, int minAlpha) {
        this.maxAlpha = maxAlpha;
        this.minAlpha = minAlpha;
        invalidate();
    }

    /**
     * Row pitch as a multiple of the selected text size.
     */
    public void setTextSpaceRatio(float textSpaceRatio) {
        this.textSpaceRatio = textSpaceRatio;
        invalidate();
    }

    /**
     * Distance between row centres: with the defaults, 54 * 1.6 = 86.4 px.
     */
    private float rowHeight() {
        return selectedTextSize * textSpaceRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows (432 px with the defaults); resolveSize keeps the parent's exact size
        // or caps at an AT_MOST limit.
        int height = resolveSize((int) (rowHeight() * 5), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        // Rows drawn on each side of centre, plus one so partly visible edge rows appear: a 432 px
        // view gives 432 / 86.4 / 2 = 2.5, truncated to 2, plus 1 = 3.
        int visibleRows = (int) (getHeight() / rowHeight() / 2) + 1;
        for (int row = -visibleRows; row <= visibleRows; row++) {
            int index = selectedIndex + row;
            if (loop) {
                // The double modulo wraps negatives: with 10 items, -2 becomes (-2 % 10 + 10) % 10
                // = 8.
                index = ((index % items.size()) + items.size()) % items.size();
            } else if (index < 0 || index >= items.size()) {
                continue;
            }
            float y = centerY + row * rowHeight() + scrollOffset;
            // Falls linearly from 1 on the centre line to 0 at half the view height; a row 108 px
            // off centre in a 432 px view gets 1 - 108/216 = 0.5.
            float scale = Math.max(0, 1 - Math.abs(y - centerY) / (getHeight() / 2f));
            // Colour follows the logical centre row, not the drawn position, so mid-drag it stays
            // with selectedIndex.
            paint.setColor(row == 0 ? centerColor : otherColor);
            // At scale 0.5 with the defaults: size 42 + 12 * 0.5 = 48 px, alpha 120 + 135 * 0.5 =
            // 187.
            paint.setTextSize(textSize + (selectedTextSize - textSize) * scale);
            paint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Subtracting half of top plus bottom centres the glyphs vertically on y instead of
            // using y as the baseline.
            canvas.drawText(items.get(index), getWidth() / 2f, y - (metrics.top + metrics.bottom) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            // Declining the gesture lets touches reach other views.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (settleAnimator != null) {
                    settleAnimator.cancel();
                }
                lastTouchY = event.getY();
                // Keeps a parent such as a scroll container from taking the gesture over.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // A 100 px drag down with 86.4 px rows passes 43.2, so the index drops by one and
                // the offset becomes 13.6.
                scrollOffset += event.getY() - lastTouchY;
                lastTouchY = event.getY();
                // Each whole row scrolled moves the selection by one.
                while (scrollOffset > rowHeight() / 2 && (loop || selectedIndex > 0)) {
                    // Loop mode wraps from 0 to the last item; otherwise the while condition stops
                    // at 0.
                    selectedIndex = loop ? (selectedIndex - 1 + items.size()) % items.size() : selectedIndex - 1;
                    scrollOffset -= rowHeight();
                }
                while (scrollOffset < -rowHeight() / 2 && (loop || selectedIndex < items.size() - 1)) {
                    selectedIndex = loop ? (selectedIndex + 1) % items.size() : selectedIndex + 1;
                    scrollOffset += rowHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                break;
            default:
                break;
        }
        return true;
    }

    private void settle() {
        // selectedIndex is already final here, so only the visual slide back to rest remains.
        settleAnimator = ValueAnimator.ofFloat(scrollOffset, 0);
        settleAnimator.setDuration(150);
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.start();
        // Called immediately, before the animation ends, and on every lift even when the selection
        // did not change.
        if (onSelectListener != null) {
            onSelectListener.onSelect(selectedIndex, items.get(selectedIndex));
        }
    }

    public interface OnSelectListener {
        void onSelect(int index, String text);
    }
}
