/*
 * Carries a bar opacity over EventBus; IndexFragment derives it from list scroll distance.
 */
package com.almetra.business.main.event;

public class AlphaChangeEvent {
    public final float alpha;

    public AlphaChangeEvent(float alpha) {
        this.alpha = alpha;
    }
}
