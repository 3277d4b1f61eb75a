/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.ui;

import com.hyphenate.EMGroupChangeListener;

/**
 * Group listener with empty defaults; override the events you need.
 */
public abstract class EaseGroupListener implements EMGroupChangeListener {
    @Override
    public void onUserRemoved(String groupId, String groupName) {
    }

    @Override
    public void onGroupDestroyed(String groupId, String groupName) {
    }
}
