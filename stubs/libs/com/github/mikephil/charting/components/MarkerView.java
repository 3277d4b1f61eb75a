/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): this project's own code, written from
 * the app's calls, not the vendor's library. It keeps what it is given and draws no chart.
 */
package com.github.mikephil.charting.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * The box shown over a touched value, inflated from the given layout. Subclasses fill it in
 * refreshContent and place it through getOffset.
 */
public class MarkerView extends RelativeLayout {

    private Chart<?> chart;

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    public void setChartView(Chart<?> chart) {
        this.chart = chart;
    }

    /** Measures and lays out the box again for its new content. */
    public void refreshContent(Entry e, Highlight highlight) {
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public MPPointF getOffset() {
        return new MPPointF(0, 0);
    }
}
