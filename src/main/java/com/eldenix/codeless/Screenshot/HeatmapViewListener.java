/*
 * Connects ViewTracker events to HeatmapTracker: a newly tracked view gets its window hooked, and
 * an untracked view's page scene is sent as a final heatmap event and removed. Selection events
 * are ignored.
 */
package com.eldenix.codeless.Screenshot;

import android.view.View;

import com.eldenix.codeless.viewcrawler.SpecterList;
import com.eldenix.codeless.viewcrawler.SpecterViewTrackHelp;
import com.eldenix.codeless.viewcrawler.ViewTracker;

class HeatmapViewListener implements ViewTracker.Listener {
    final HeatmapTracker heatmap;

    HeatmapViewListener(HeatmapTracker heatmap) {
        this.heatmap = heatmap;
    }

    @Override
    public void onViewTracked(View view) {
        this.heatmap.hookWindowCallback(view);
    }

    @Override
    public void onViewSelected(View view, View selectedView, SpecterList list) {
    }

    /**
     * The path is removed even when no scene existed; any exception, for example from getPagePath,
     * is only printed.
     */
    @Override
    public void onViewUntracked(View view) {
        try {
            String path = SpecterViewTrackHelp.getPagePath(view);
            SubScene dataSet = (SubScene) this.heatmap.scenesByPage.get(path);
            if (dataSet != null) {
                this.heatmap.sendHeatmap(dataSet);
            }

            this.heatmap.scenesByPage.remove(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
