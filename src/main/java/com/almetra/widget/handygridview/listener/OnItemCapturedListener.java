package com.almetra.widget.handygridview.listener;

import android.view.View;

/**
 * Told when a grid item is picked up for dragging and when it is let go.
 */
public interface OnItemCapturedListener {

    void onItemCaptured(View view, int position);

    void onItemReleased(View view, int position);
}
