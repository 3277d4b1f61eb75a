/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

import java.util.List;

/**
 * One page of a paged query. The cursor is passed to the next call; it is empty after the last page.
 */
public class EMCursorResult<T> {
    private final List<T> data;
    private final String cursor;

    EMCursorResult(List<T> data, String cursor) {
        this.data = data;
        this.cursor = cursor;
    }

    public List<T> getData() {
        return data;
    }

    public String getCursor() {
        return cursor;
    }
}
