/*
 * Stand-in for the HuanXin IM SDK, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate;

/**
 * Told when the client logs in (connected) and when it loses its session; error 206 means the same
 * user logged in on another client.
 */
public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
