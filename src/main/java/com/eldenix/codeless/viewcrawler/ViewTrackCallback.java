/*
 * Contract for judging whether a view is trackable, collecting its view paths, attaching
 * activities or views, and releasing.
 */
package com.eldenix.codeless.viewcrawler;

import android.app.Activity;
import android.view.View;

import java.util.List;

public interface ViewTrackCallback {
    public boolean isTrackable(View v);
    List<ViewPath.ViewPathNode> collectViewPaths(View view);
    void attachActivity(Activity activity);
    void attachView(View view);
    void release();
}
