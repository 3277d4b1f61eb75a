/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting): this project's own code, written from
 * the app's calls, not the vendor's library. It keeps what it is given and draws no chart.
 */
package com.github.mikephil.charting.data;

/**
 * One value of a data set.
 */
public class Entry {

    private final float y;

    public Entry(float y) {
        this.y = y;
    }

    public float getY() {
        return y;
    }
}
