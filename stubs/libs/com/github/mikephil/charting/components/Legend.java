/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): this project's own code, written from
 * the app's calls, not the vendor's library. It keeps what it is given and draws no chart.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendVerticalAlignment { BOTTOM }

    public enum LegendHorizontalAlignment { CENTER }

    public enum LegendOrientation { HORIZONTAL }

    private LegendVerticalAlignment verticalAlignment = LegendVerticalAlignment.BOTTOM;
    private LegendHorizontalAlignment horizontalAlignment = LegendHorizontalAlignment.CENTER;
    private LegendOrientation orientation = LegendOrientation.HORIZONTAL;
    private boolean drawInside;
    private float xEntrySpace;
    private float yEntrySpace;

    public void setVerticalAlignment(LegendVerticalAlignment value) {
        verticalAlignment = value;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment value) {
        horizontalAlignment = value;
    }

    public void setOrientation(LegendOrientation value) {
        orientation = value;
    }

    public void setDrawInside(boolean value) {
        drawInside = value;
    }

    public void setXEntrySpace(float space) {
        xEntrySpace = space;
    }

    public void setYEntrySpace(float space) {
        yEntrySpace = space;
    }
}
