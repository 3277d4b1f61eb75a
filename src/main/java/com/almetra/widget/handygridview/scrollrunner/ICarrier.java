package com.almetra.widget.handygridview.scrollrunner;

import android.content.Context;

/**
 * What a ScrollRunner moves: it is told each step of a scroll and its end, and runs the steps on
 * its view's thread.
 */
public interface ICarrier {

    void onScrollFinished();

    void onScrollChanged(int fromX, int fromY, int toX, int toY);

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);

    Context getContext();
}
