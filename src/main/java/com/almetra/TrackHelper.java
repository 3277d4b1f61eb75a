/*
 * Four static tracking calls that each write one info-level line to the Android log under the
 * TrackHelper tag, prefixed with the method's name so logcat shows which call recorded the event.
 */
package com.almetra;

import android.util.Log;

/**
 * 统计埋点入口。统计库不在构建中，每个事件只写入应用日志；任何线程都可调用。
 */
public class TrackHelper {

    private static final String TAG = "TrackHelper";

    /** 记录一个事件 */
    public static void track(String event) {
        Log.i(TAG, "track: " + event);
    }

    /** 记录一个事件 */
    public static void onEvent(String event) {
        Log.i(TAG, "onEvent: " + event);
    }

    /** 记录一个事件 */
    public static void trackEvent(String event) {
        Log.i(TAG, "trackEvent: " + event);
    }

    /** 记录当前用户标识 */
    public static void identify(String userId) {
        Log.i(TAG, "identify: " + userId);
    }
}
