/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.exceptions;

/**
 * Thrown by the blocking IM calls, with an error code and a readable description.
 */
public class HyphenateException extends Exception {
    private final int errorCode;

    public HyphenateException(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return getMessage();
    }
}
