/*
 * Reports a click on a view at most once until it is reset, with separate once-flags for plain
 * view clicks and adapter item clicks. Static entry points look up or create one helper per view
 * and delegate to it. The helper logs the view description and forwards the event to EventTracker
 * unless the view carries the specter_click_tag tag. After a report, the matching reset method
 * must be called before the same kind of click on that view is reported again.
 */
package com.eldenix.codeless.util;

import android.view.View;
import android.widget.AdapterView;

import com.eldenix.codeless.R;
import com.eldenix.codeless.viewcrawler.SpecterViewTrackHelp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ClickTrackHelper {
    /**
     * Weak keys let a view be collected while its helper is stored here. The helper refers to its
     * view only through viewRef, so it does not keep its own key alive.
     */
    static Map<View, ClickTrackHelper> instances = new WeakHashMap<View, ClickTrackHelper>();

    private final WeakReference<View> viewRef;

    private boolean viewClickReported;
    private boolean itemClickReported;

    public ClickTrackHelper(View view) {
        this.viewRef = new WeakReference<>(view);
    }

    /**
     * Returns null for a null view; the static wrappers then throw a NullPointerException that
     * their catch blocks print and swallow.
     */
    public static ClickTrackHelper getInstance(View item) {
        if (item != null && instances.get(item) == null) {
            WeakReference<View> viewRef = new WeakReference<>(item);
            instances.put(viewRef.get(), new ClickTrackHelper(item));
        }
        return instances.get(item);
    }

    /**
     * Only the clicked row view is used as the key; listView, position and id are ignored.
     */
    public static void onItemClick(AdapterView<?> listView, View view, int position, long id) {
        try {
            getInstance(view).trackItemClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackItemClick() {
        if (!itemClickReported) {
            sendClickEvent();
            itemClickReported = true;
        }
    }


    public static void resetItemClick(View view) {
        try {
            getInstance(view).resetItemTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetItemTracking() {
        itemClickReported = false;
    }

    public static void onViewClick(View view) {
        try {
            getInstance(view).trackViewClick();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void resetViewClick(View view) {
        try {
            getInstance(view).resetViewTracking();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resetViewTracking() {
        viewClickReported = false;
    }

    private void trackViewClick() {
        if (!viewClickReported) {
            sendClickEvent();
            viewClickReported = true;
        }
    }

    /**
     * 记录点击事件
     */
    private void sendClickEvent() {
        View view = viewRef.get();
        try {
            SPLog.trace("ClickTrackHelp", SpecterViewTrackHelp.getViewDescription(view));
            // A view tagged with specter_click_tag is still logged but produces no click event
            // from this helper.
            if (view.getTag(R.id.specter_click_tag) == null) {
                EventTracker.sharedInstance.trackViewEvent(view, "$android_event_click", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
