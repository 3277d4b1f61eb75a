/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.chat;

/**
 * Client options. The in-memory IM needs none.
 */
public class EMOptions {
}
