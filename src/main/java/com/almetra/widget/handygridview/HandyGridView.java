/*
 * Lets the user reorder a GridView's items by dragging. A long press, filtered through the
 * caller's listener and the adapter's canMove, captures the pressed child. From then on,
 * dispatchTouchEvent sends every move to drag, which offsets the child under the finger and finds
 * the slot beneath its centre. If every position in between may move, drag calls moveCaptured to
 * tell the adapter and shift the other children. Lift or cancel ends the capture in release, which
 * rebinds the grid. Slots come from the last onLayout, and getChildDrawingOrder keeps the captured
 * child on top.
 */
package com.almetra.widget.handygridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.almetra.widget.handygridview.listener.OnItemCapturedListener;
import com.almetra.widget.handygridview.scrollrunner.OnItemMovedListener;

/**
 * A GridView whose items can be dragged to reorder them. In LONG_PRESS mode a long press picks an
 * item up (when the item long click listener, if any, returns true); the item then follows the
 * finger, and the items it passes slide aside. The adapter, when it implements
 * OnItemMovedListener, reorders its data on each step and decides which items may move. Letting
 * go rebinds the grid to the new order.
 */
public class HandyGridView extends GridView {

    public enum MODE {
        /** Items are picked up by a long press. */
        LONG_PRESS,
        /** Items cannot be dragged. */
        NONE
    }

    /**
     * Index-ordered record of the visible children during a drag: capture fills it, moveCaptured
     * reorders it and release clears it.
     */
    private final Children children = new Children(this);
    private MODE mode = MODE.LONG_PRESS;
    private boolean autoOptimize = true;
    private OnItemCapturedListener onItemCapturedListener;
    private OnItemLongClickListener itemLongClickListener;
    private OnItemMovedListener onItemMovedListener;
    /**
     * Non-null exactly while a drag is in progress; dispatchTouchEvent branches on it.
     */
    private View capturedView;
    private int capturedPosition = INVALID_POSITION;
    /**
     * Updated on every event, captured or not, so the first move after a capture measures from the
     * last point seen before it.
     */
    private int lastX;
    private int lastY;
    /** Left and top of each visible child's slot, by child index, as of the last layout. */
    private int[][] slots = new int[0][];

    public HandyGridView(Context context) {
        this(context, null);
    }

    public HandyGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public HandyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without this, getChildDrawingOrder below is never consulted.
        setChildrenDrawingOrderEnabled(true);
        // Registered through super because the public setter only stores the caller's listener,
        // which this handler consults first.
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // With no caller listener, every long press may start a capture.
                boolean allowed = itemLongClickListener == null
                        || itemLongClickListener.onItemLongClick(parent, view, position, id);
                if (allowed && mode == MODE.LONG_PRESS && capturedView == null && canMove(position)) {
                    capture(view, position);
                }
                // Returns the caller's answer, so whether the press counts as consumed is left to
                // their listener.
                return allowed;
            }
        });
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // An adapter that is not an OnItemMovedListener gets no move callbacks, and every position
        // then counts as movable.
        onItemMovedListener = adapter instanceof OnItemMovedListener ? (OnItemMovedListener) adapter : null;
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    public void setMode(MODE mode) {
        this.mode = mode;
    }

    /**
     * True (the default) keeps a dragged item inside the grid's bounds; false lets it follow the
     * finger anywhere.
     */
    public void setAutoOptimize(boolean autoOptimize) {
        this.autoOptimize = autoOptimize;
    }

    public void setOnItemCapturedListener(OnItemCapturedListener listener) {
        onItemCapturedListener = listener;
    }

    public boolean isCapturing() {
        return capturedView != null;
    }

    /**
     * Whether items are still sliding to their new slots.
     */
    public boolean isAnimating() {
        // Asks each child recorded since the capture whether it is still sliding.
        for (int i = 0; i < children.getCount(); i++) {
            if (children.getChild(i).isScrolling()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The left and top of the slot of an adapter position that is on screen.
     */
    public int[] positionToPoint(int position) {
        // Slots are indexed from the first visible position; an off-screen position falls back to
        // 0,0.
        int index = position - getFirstVisiblePosition();
        if (index < 0 || index >= slots.length) {
            return new int[]{0, 0};
        }
        return new int[]{slots[index][0], slots[index][1]};
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Rebuilt on each layout; drag moves views with offset calls, which do not relayout, so
        // slots keep the cells' rest places during a drag.
        slots = new int[getChildCount()][];
        for (int i = 0; i < slots.length; i++) {
            View child = getChildAt(i);
            slots[i] = new int[]{child.getLeft(), child.getTop()};
        }
    }

    private boolean canMove(int position) {
        return onItemMovedListener == null || onItemMovedListener.canMove(position);
    }

    private void capture(View view, int position) {
        // Records the visible children in order before marking the capture, so moveCaptured can
        // address them by index.
        children.clear();
        for (int i = 0; i < getChildCount(); i++) {
            children.insertChild(i, getChildAt(i));
        }
        capturedView = view;
        capturedPosition = position;
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Redraws so the captured child is drawn last, on top.
        invalidate();
        if (onItemCapturedListener != null) {
            onItemCapturedListener.onItemCaptured(view, position);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        if (capturedView == null) {
            lastX = x;
            lastY = y;
            // Without a capture, the GridView handles the event as usual.
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The GridView is still tracking this gesture from its down; a cancel copy instead
                // of the up ends its handling without the lift counting as a click.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                release();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        // Every event of a captured gesture is consumed here.
        return true;
    }

    private void drag(int dx, int dy) {
        View view = capturedView;
        if (autoOptimize) {
            // Clamps the step so the view stays inside the grid: with left 10 and dx -30, dx
            // becomes -10 and the view stops at 0.
            dx = Math.max(-view.getLeft(), Math.min(dx, getWidth() - view.getRight()));
            dy = Math.max(-view.getTop(), Math.min(dy, getHeight() - view.getBottom()));
        }
        view.offsetLeftAndRight(dx);
        view.offsetTopAndBottom(dy);
        invalidate();
        // Each slot's extent is taken as the dragged view's own width and height, measured from
        // the slot's left and top.
        int target = slotAt(view.getLeft() + view.getWidth() / 2, view.getTop() + view.getHeight() / 2,
                view.getWidth(), view.getHeight());
        if (target != INVALID_POSITION && target != capturedPosition && canMoveBetween(capturedPosition, target)) {
            moveCaptured(target);
        }
    }

    private boolean canMoveBetween(int from, int target) {
        // Every position from from to target inclusive, except from itself, must be movable; one
        // fixed item in between blocks the whole move.
        for (int position = Math.min(from, target); position <= Math.max(from, target); position++) {
            if (position != from && !canMove(position)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the first slot whose box holds the point, as an adapter position, or
     * INVALID_POSITION when the point lies outside every slot.
     */
    private int slotAt(int x, int y, int width, int height) {
        for (int i = 0; i < slots.length; i++) {
            if (x >= slots[i][0] && x < slots[i][0] + width && y >= slots[i][1] && y < slots[i][1] + height) {
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    /**
     * Moves the captured item from its slot to target: the data follows, and the items between
     * slide one slot towards the gap.
     */
    private void moveCaptured(int target) {
        int from = capturedPosition;
        int first = getFirstVisiblePosition();
        if (onItemMovedListener != null) {
            // The adapter's data moves first, as a single step from from to target.
            onItemMovedListener.onItemMoved(from, target);
        }
        // Children are addressed relative to the first visible position; both ends come from
        // on-screen slots.
        children.removeChildAt(from - first);
        children.insertChild(target - first, capturedView);
        // Each child now between the ends is given its former position (position + step) and its
        // new one; dragging 2 to 5 covers the children now at 2, 3 and 4.
        int step = from < target ? 1 : -1;
        for (int position = Math.min(from, target); position <= Math.max(from, target); position++) {
            if (position != target) {
                children.getChild(position - first).moveToPosition(position + step, position);
            }
        }
        capturedPosition = target;
    }

    private void release() {
        View view = capturedView;
        int position = capturedPosition;
        // State is cleared before the listener runs, so isCapturing is already false inside
        // onItemReleased.
        capturedView = null;
        capturedPosition = INVALID_POSITION;
        children.clear();
        if (onItemCapturedListener != null) {
            onItemCapturedListener.onItemReleased(view, position);
        }
        // Rebinding makes the children follow the adapter's new order and puts the dragged view
        // back in a slot; other adapters get only a new layout.
        if (getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) getAdapter()).notifyDataSetChanged();
        } else {
            requestLayout();
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // Keeps index order but moves the captured child to the end: with 5 children and the
        // captured one at 1, the order is 0, 2, 3, 4, 1.
        int captured = capturedView == null ? -1 : indexOfChild(capturedView);
        if (captured < 0) {
            return i;
        }
        if (i == childCount - 1) {
            return captured;
        }
        return i >= captured ? i + 1 : i;
    }
}
