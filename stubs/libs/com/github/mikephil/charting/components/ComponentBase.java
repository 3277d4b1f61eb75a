/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): this project's own code, written from
 * the app's calls, not the vendor's library. It keeps what it is given and draws no chart.
 */
package com.github.mikephil.charting.components;

/**
 * What descriptions, legends and axes share: shown or not, text size and colour, offsets.
 */
public abstract class ComponentBase {

    private boolean enabled = true;
    private float textSize;
    private int textColor;
    private float xOffset;
    private float yOffset;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setXOffset(float offset) {
        xOffset = offset;
    }

    public void setYOffset(float offset) {
        yOffset = offset;
    }
}
