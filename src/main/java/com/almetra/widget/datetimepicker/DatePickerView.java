/*
 * A vertical text wheel view that draws items around the vertical center, each sized and faded by
 * its distance from the middle. The entry at selectedIndex is drawn with a separate center paint.
 * Drags shift scrollOffset, and each time it passes half a row the selection moves one step, by
 * rotating the list in loop mode or by moving selectedIndex otherwise. On release, a Timer posts
 * ticks to a Handler that walks scrollOffset back to zero and then reports the chosen text to the
 * listener.
 */
package com.almetra.widget.datetimepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 日期选择控件的实现类
 */

public class DatePickerView extends View {

    /**
     * Row pitch as a multiple of the small text size; with a 700 px view, minTextSize is about
     * 45.45 and rows sit about 127.3 px apart.
     */
    public static final float itemSpacingRatio = 2.8f;
    // 每次滚动时偏移量的单位
    public static final float scrollStep = 10f;

    private Context context;
    // 是否可以循环滚动
    private boolean loop = true;

    // Canvas画布宽高
    private int viewWidth;
    private int viewHeight;

    private float maxTextSize = 80;
    private float minTextSize = 40;

    private float maxAlpha = 255;
    private float minAlpha = 120;

    // 竖直方向滚动的距离
    private float scrollOffset = 0f;
    private float lastTouchY;

    /**
     * After setData this is the caller's own list, so loop-mode rotations reorder that list too.
     */
    private List<String> items;
    // 未选中项与选中项的文字画笔
    private Paint otherPaint;
    private Paint centerPaint;

    /**
     * Drives the settle animation. It is cancelled on detach and recreated on attach, because a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer;
    private ScrollTimerTask timerTask;
    private onSelectListener listener;
    private boolean laidOut = false;

    private boolean canScroll = true;

    /**
     * 选择完毕后的回调
     *
     * @param text 选择的文本
     */
    public interface onSelectListener {
        void onSelect(String text);
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private void notifySelected() {
        if (listener != null)
            listener.onSelect(items.get(selectedIndex));
    }

    /**
     * In loop mode this stays put while the list rotates underneath it; otherwise drags move it by
     * one and stop at either end.
     */
    private int selectedIndex;

    public DatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 设置数据
     *
     * @param items List 数据
     */
    public void setData(List<String> items) {
        this.items = items;
        // Starts the selection a quarter of the way down, e.g. index 3 of 12 items.
        selectedIndex = items.size() / 4;
        invalidate();
    }

    /**
     * 设置默认选中的内容位置下标
     *
     * @param selected 选中值得下标
     */
    public void setSelected(int selected) {
        this.selectedIndex = selected;
        if (loop) {
            // In loop mode the list is rotated so the chosen item lands at the middle index. For
            // example, with 10 items and index 8 the distance is -3, so three upward rotations
            // move that item to index 5 and selectedIndex follows it. Without loop the index is
            // used as given.
            int distance = items.size() / 2 - this.selectedIndex;
            int i = 0;
            if (distance < 0) {
                for (; i < -distance; i++) {
                    rotateItemsUp();
                    this.selectedIndex--;
                }
            } else if (distance > 0) {
                for (; i < distance; i++) {
                    rotateItemsDown();
                    this.selectedIndex++;
                }
            }
        }
        invalidate();
    }

    /**
     * 设置默认选中的内容
     *
     * @param text 选中值
     */
    public void setSelected(String text) {
        // Selects the first exactly equal entry; if none matches, the selection stays as it was.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).equals(text)) {
                setSelected(i);
                break;
            }
        }
    }

    /**
     * 循环向上滚动一个item
     */
    private void rotateItemsUp() {
        if (!loop) {
            return;
        }
        // Moving the first entry to the end shifts every other entry down by one index; this does
        // nothing when not looping.
        String value = items.get(0);
        items.remove(0);
        items.add(value);
    }

    /**
     * 循环向下滚动一个item
     */
    private void rotateItemsDown() {
        if (!loop) {
            return;
        }
        String value = items.get(items.size() - 1);
        items.remove(items.size() - 1);
        items.add(0, value);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewHeight = getMeasuredHeight();
        viewWidth = getMeasuredWidth();
        // 选中项文字大小为全部滚轮高度的1/7
        maxTextSize = viewHeight / 7.0f;
        // 未选中项文字大小为选中项文字大小的1/2.2
        minTextSize = maxTextSize / 2.2f;
        laidOut = true;
        invalidate();
    }

    /**
     * 初始化画笔
     */
    private void initView() {
        timer = new Timer();
        items = new ArrayList<>();

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStyle(Paint.Style.FILL);
        centerPaint.setTextAlign(Paint.Align.CENTER);

        otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        otherPaint.setStyle(Paint.Style.FILL);
        otherPaint.setTextAlign(Paint.Align.CENTER);
        setColors(0xff333333, 0xff59b29c);
    }

    public void setColors(@ColorInt int otherColor, @ColorInt int centerColor) {
        otherPaint.setColor(otherColor);
        centerPaint.setColor(centerColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laidOut) {
            drawItems(canvas);
        }
    }

    /**
     * 绘制滚动文本
     *
     * @param canvas 画布
     */
    private void drawItems(Canvas canvas) {
        // The center text shrinks and fades as the drag moves it away from the middle, measured
        // against a quarter of the view height.
        float scale = calcScale(viewHeight / 4.0f, scrollOffset);
        centerPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        centerPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));

        // Subtracting the mean of the font's top and bottom metrics turns the vertical center into
        // a baseline, so the glyphs are centered on that point.
        canvas.drawText(items.get(selectedIndex),
                (float) (viewWidth / 2.0),
                (float) ((float) (viewHeight / 2.0 + scrollOffset) -
                        (centerPaint.getFontMetricsInt().bottom / 2.0 +
                                centerPaint.getFontMetricsInt().top / 2.0)),
                centerPaint);

        int i = 1;
        // 中间item上半部分
        while (selectedIndex - i >= 0) {
            // How many rows appear above and below depends only on where selectedIndex sits in the
            // list.
            drawItem(canvas, i++, -1);
        }
        // 中间item下半部分
        i = 1;
        while (selectedIndex + i < items.size()) {
            drawItem(canvas, i++, 1);
        }
    }

    private void drawItem(Canvas canvas, int rowNumber, int dir) {
        // Distance from the center is the row pitch times the row number, plus the drag taken with
        // the sign that moves every row the same way. For example, row 1 below with scrollOffset
        // -20 and pitch 127.3 gives 107.3.
        float offset = minTextSize * itemSpacingRatio * rowNumber + scrollOffset * dir;
        float scale = calcScale(viewHeight / 4.0f, offset);
        otherPaint.setTextSize(minTextSize + (maxTextSize - minTextSize) * scale);
        otherPaint.setAlpha((int) (minAlpha + (maxAlpha - minAlpha) * scale));
        canvas.drawText(items.get(selectedIndex + dir * rowNumber),
                (float) (viewWidth / 2.0),
                (float) ((float) (viewHeight / 2.0 + dir * offset) -
                        (otherPaint.getFontMetricsInt().bottom / 2.0 +
                                otherPaint.getFontMetricsInt().top / 2.0)),
                otherPaint);
    }

    /**
     * 计算缩放
     *
     * @param range 范围
     * @param offset 偏移
     * @return scale
     */
    private float calcScale(float range, float offset) {
        // Falls off with the square of offset/range and clamps at zero. With range 175, offset
        // 127.3 gives about 0.47, so the text size is about 71 between 45.45 and 100, and alpha is
        // about 183.
        float scale = (float) (1 - Math.pow(offset / range, 2));
        return scale < 0 ? 0 : scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handleTouchDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                this.scrollOffset += event.getY() - lastTouchY;
                // Past half a row downward, the previous item becomes selected. Subtracting one
                // pitch keeps the drawn text where it was, e.g. 70 becomes about -57.3 with a
                // 127.3 pitch. At index 0 without loop the offset keeps growing and no step is
                // taken.
                if (scrollOffset > minTextSize * itemSpacingRatio / 2) {
                    if (!loop && selectedIndex == 0) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }

                    if (!loop)
                        selectedIndex--;

                    rotateItemsDown();
                    scrollOffset -= minTextSize * itemSpacingRatio;
                } else if (scrollOffset < -minTextSize * itemSpacingRatio / 2) {
                    if (!loop && selectedIndex == items.size() - 1) {
                        lastTouchY = event.getY();
                        invalidate();
                        return true;
                    }

                    if (!loop)
                        selectedIndex++;

                    rotateItemsUp();
                    scrollOffset += minTextSize * itemSpacingRatio;
                }
                lastTouchY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                settleScroll();
                break;
            default:
                break;
        }
        return true;
    }

    private void handleTouchDown(MotionEvent event) {
        // A new touch stops any running settle so the drag continues from the current offset.
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        lastTouchY = event.getY();
    }

    /**
     * 计算自动滚动结束时应该移动的位置
     */
    private void settleScroll() {
        // A release with no offset needs no animation and reports nothing to the listener.
        if (Math.abs(scrollOffset) < 0.0001) {
            scrollOffset = 0;
            return;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        timerTask = new ScrollTimerTask(scrollHandler);
        // Ticks every 10 ms with no delay; each tick only posts a message, so offset changes
        // happen on the handler's thread.
        timer.schedule(timerTask, 0, 10);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (timer == null) {
            timer = new Timer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When scrolling is disabled the event is declined here, so onTouchEvent never sees it.
        if (!canScroll) {
            return false;
        }
        return super.dispatchTouchEvent(event);
    }

    public void setIsLoop(boolean isLoop) {
        this.loop = isLoop;
    }

    /**
     * Created without a Looper, so it runs on the thread that built the view, keeping the Timer's
     * ticks off the background thread.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Moves 10 px toward zero per tick and snaps once within one step; e.g. -57.3 takes
            // five steps to -7.3 and then snaps. Clearing timerTask before notifying makes the
            // listener fire once per settle.
            if (Math.abs(scrollOffset) < scrollStep) {
                scrollOffset = 0;
                if (timerTask != null) {
                    timerTask.cancel();
                    timerTask = null;
                    notifySelected();
                }
            } else {
                scrollOffset -= scrollOffset / Math.abs(scrollOffset) * scrollStep;
            }
            invalidate();
        }
    };

    class ScrollTimerTask extends TimerTask {
        Handler handler;

        public ScrollTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            handler.sendMessage(handler.obtainMessage());
        }

    }

}
