/*
 * Watches global layouts of a window and hands its content view, found by
 * Window.ID_ANDROID_CONTENT, plus the page name to SpecterViewTrackHelp.hookContentViews; when
 * that returns true the listener removes itself from the decor view's observer, otherwise it
 * retries on the next layout.
 */
package com.eldenix.codeless.viewcrawler;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;

final class WindowLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final Window window;
    final String pageName;

    WindowLayoutListener(final Window window, String pagName) {
        this.window = window;
        this.pageName = pagName;
    }

    @Override
    public void onGlobalLayout() {
        try {
            final View content = window.findViewById(Window.ID_ANDROID_CONTENT);
            // Any exception is printed and leaves the listener registered for another try.
            boolean ret = SpecterViewTrackHelp.hookContentViews((ViewGroup)content, pageName);
            final ViewTreeObserver observer = window.getDecorView().getViewTreeObserver();
            if (observer.isAlive() && ret) {
                if (Build.VERSION.SDK_INT >= 16) {
                    observer.removeOnGlobalLayoutListener(this);
                } else {
                    observer.removeGlobalOnLayoutListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
