/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate;

/**
 * Group changes made by another user that concern the logged-in user.
 */
public interface EMGroupChangeListener {
    /** The owner removed the logged-in user from the group. */
    void onUserRemoved(String groupId, String groupName);

    /** The owner dissolved a group the logged-in user belonged to. */
    void onGroupDestroyed(String groupId, String groupName);
}
