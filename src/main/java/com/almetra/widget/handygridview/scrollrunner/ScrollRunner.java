/*
 * Runs a decelerating 200 ms Scroller from 0 to the requested offset and hands the carrier the
 * step between successive positions. scrollBy posts the first frame through the carrier. Later
 * frames go on a main-thread Handler every 16 ms until the scroller ends, when onScrollFinished is
 * called. A new scrollBy or stop clears both queues first.
 */
package com.almetra.widget.handygridview.scrollrunner;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * Animates a carrier by an offset: each frame (about 60 a second) reports the step from the
 * previous position, and the end is reported once. The first frame runs through the carrier.
 */
public class ScrollRunner implements Runnable {

    private static final int DURATION = 200;
    private static final int FRAME_MS = 16;

    private final ICarrier carrier;
    private final Scroller scroller;
    private final Handler frameHandler = new Handler(Looper.getMainLooper());
    private int lastX;
    private int lastY;
    private boolean running;

    public ScrollRunner(ICarrier carrier) {
        this.carrier = carrier;
        scroller = new Scroller(carrier.getContext(), new DecelerateInterpolator());
    }

    public void scrollBy(int dx, int dy) {
        carrier.removeCallbacks(this);
        frameHandler.removeCallbacks(this);
        // Positions restart at 0 on each scroll, so the reported steps add up to exactly dx, dy.
        lastX = 0;
        lastY = 0;
        scroller.startScroll(0, 0, dx, dy, DURATION);
        running = true;
        carrier.post(this);
    }

    public boolean isRunning() {
        return running;
    }

    public void stop() {
        carrier.removeCallbacks(this);
        frameHandler.removeCallbacks(this);
        scroller.abortAnimation();
        running = false;
    }

    @Override
    public void run() {
        // When the scroll has ended, this frame still reports its last step before finishing.
        boolean more = scroller.computeScrollOffset();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        carrier.onScrollChanged(lastX, lastY, x, y);
        lastX = x;
        lastY = y;
        if (more && !scroller.isFinished()) {
            frameHandler.postDelayed(this, FRAME_MS);
        } else {
            // stop never reaches here, so a stopped scroll reports no finish.
            running = false;
            carrier.onScrollFinished();
        }
    }
}
