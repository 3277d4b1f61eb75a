/*
 * Wraps one grid cell view so that a ScrollRunner can slide it between grid positions.
 * moveToPosition converts both positions to pixel points through the grid view and scrolls by
 * their difference. The runner reports each step back through onScrollChanged, which offsets the
 * view, and reports the end through onScrollFinished, which works out where the view landed.
 * setGridView must be called before any move.
 */
package com.almetra.widget.handygridview;

import android.content.Context;
import android.view.View;

import com.almetra.widget.handygridview.scrollrunner.ICarrier;
import com.almetra.widget.handygridview.scrollrunner.ScrollRunner;

public class Child implements ICarrier {
    public View view;
    public int index;
    private int position;
    private int targetPosition;
    private ScrollRunner scrollRunner;
    private HandyGridView gridView;
    /**
     * Set when a move is requested while a scroll is running; the running scroll is not
     * interrupted, and the rest of the move is applied when it finishes.
     */
    private boolean pendingMove = false;

    public Child(View child) {
        this.view = child;
        scrollRunner = new ScrollRunner(this);
    }

    public void setGridView(HandyGridView gridView) {
        this.gridView = gridView;
    }

    private void scrollBy(int x, int y) {
        scrollRunner.scrollBy(x, y);
    }

    public boolean isScrolling() {
        return scrollRunner.isRunning();
    }

    public void stopScroll() {
        scrollRunner.stop();
        pendingMove = false;
    }

    public void moveToPosition(int from, int to) {
        position = from;
        targetPosition = to;
        int[] fromPoint = gridView.positionToPoint(from);
        int[] toPoint = gridView.positionToPoint(to);
        if (!scrollRunner.isRunning())
            scrollBy(toPoint[0] - fromPoint[0], toPoint[1] - fromPoint[1]);
        else
            pendingMove = true;
    }

    @Override
    public void onScrollFinished() {
        // Reads where the view actually landed. For example, if a move to 5 arrives while the view
        // is still heading to 3, the view finishes at 3 and then scrolls straight from there to
        // position 5's point.
        int[] currentPoint = new int[] {view.getLeft(), view.getTop()};
        position = gridView.pointToPosition(currentPoint[0], currentPoint[1]);
        int[] targetPoint = gridView.positionToPoint(targetPosition);
        if (pendingMove) {
            if (position != targetPosition)
                scrollBy((targetPoint[0] - currentPoint[0]), (targetPoint[1] - currentPoint[1]));
            pendingMove = false;
        }
    }

    @Override
    public void onScrollChanged(int fromX, int fromY, int toX, int toY) {
        // Applies only this step's delta, so over the whole scroll the offsets add up to the full
        // distance.
        view.offsetLeftAndRight(toX - fromX);
        view.offsetTopAndBottom(toY - fromY);
    }

    @Override
    public boolean post(Runnable runnable) {
        return view.post(runnable);
    }

    @Override
    public boolean removeCallbacks(Runnable runnable) {
        return view.removeCallbacks(runnable);
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    /**
     * Two Child objects are equal when they wrap the same view instance, which removeChild depends
     * on through LinkedList.remove.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this)
            return true;
        if (o instanceof Child) {
            Child ch = (Child) o;
            if (view == ch.view)
                return true;
        }
        return super.equals(o);
    }
}
