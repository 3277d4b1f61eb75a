/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

/**
 * Content of a message; see EMTextMessageBody and EMCmdMessageBody.
 */
public abstract class EMMessageBody {
}
