/*
 * Runnable queued by HeatmapTracker.postTouch that records one touch on the handler thread while
 * holding the tracker's screenLocation buffer as a lock.
 */
package com.eldenix.codeless.Screenshot;

import android.view.View;

class TouchRecordTask implements Runnable {
    final HeatmapTracker heatmap;
    final View view;
    final View target;
    final int y;
    final int x;

    /**
     * Takes y before x, matching the parameter order of recordTouch.
     */
    TouchRecordTask(HeatmapTracker heatmap, View view, int y, int x, View target) {
        this.heatmap = heatmap;
        this.view = view;
        this.y = y;
        this.x = x;
        this.target = target;
    }

    @Override
    public void run() {
        synchronized (this.heatmap.screenLocation) {
            try {
                this.heatmap.recordTouch(this.view, this.view, this.y, this.x);
                if (this.view == this.target) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
