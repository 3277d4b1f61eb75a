package com.almetra.widget.handygridview.scrollrunner;

/**
 * Implemented by the grid's adapter: its data follows the drags.
 */
public interface OnItemMovedListener {

    /**
     * The item at from now sits at to; the items between shift by one.
     */
    void onItemMoved(int from, int to);

    /**
     * False keeps the item at position in its place: it can neither be dragged nor displaced.
     */
    boolean canMove(int position);
}
