/*
 * Builds a full-width row with a small spinner and a fixed text label, centred horizontally. It
 * starts hidden, and show and hide toggle its visibility.
 */
package com.almetra.widget.loading;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "loading more" row at the end of a paged list: a small spinner with a label, shown while the
 * next page is requested.
 */
public class LoadingMoreView extends LinearLayout {

    public LoadingMoreView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // 10 dp converted to pixels with the screen density, e.g. 30 px at density 3.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView label = new TextView(context);
        label.setText("加载中...");
        label.setPadding(padding, 0, 0, 0);
        addView(label);
        // GONE rather than INVISIBLE, so the row takes no space until show is called.
        hide();
    }

    /**
     * Builds the view in code; no layout resource is involved.
     */
    public static LoadingMoreView inflate(Context context) {
        return new LoadingMoreView(context);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
