/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.widget.chatrow;

/**
 * Supplier of custom message rows. The plain message list has no custom rows, so it asks nothing.
 */
public interface EaseCustomChatRowProvider {
}
