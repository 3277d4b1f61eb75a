/*
 * A chart marker popup that shows the highlighted entry's value as a whole number, drawn centered
 * above the touched point. The charting library calls refreshContent with the selected entry and
 * then uses getOffset to place the popup.
 */
package com.almetra.business.score.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.almetra.R;

import java.text.DecimalFormat;

@SuppressLint("ViewConstructor")
public class RadarMarkerView extends MarkerView {
    private final TextView contentView;
    /**
     * The "##0" pattern drops the fraction with rounding; for example, 87.6 is shown as "88" and
     * 0.3 as "0".
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("##0");

    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        contentView = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        contentView.setText(String.format("%s", decimalFormat.format(e.getY())));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The popup is shifted left by half its width and up by its height plus 10 pixels. For
        // example, a 100 by 40 marker is drawn at (-50, -50) from the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
