/*
 * Its flag tells subscribers whether group information changed.
 */
package com.almetra.business.im.event;

/**
 * 群组更新信息
 */
public class GroupUpdateEvent {
    public boolean changed;

    public GroupUpdateEvent(boolean changed) {
        this.changed = changed;
    }
}
