/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): this project's own code, written from
 * the app's calls, not the vendor's library. It keeps what it is given and draws no chart.
 */
package com.github.mikephil.charting.formatter;

/**
 * Writes a value (or an axis position) as the label text.
 */
public abstract class ValueFormatter {
    public abstract String getFormattedValue(float value);
}
