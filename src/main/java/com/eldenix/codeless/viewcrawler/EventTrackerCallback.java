/*
 * Callback for reporting tracked events: a bare properties string, or a named event with string or
 * JSON properties.
 */
package com.eldenix.codeless.viewcrawler;

import org.json.JSONObject;

/**
 * 事件追踪回调
 *
 */
public interface EventTrackerCallback {
    public void trackEvent(String propertiesString);
    public void trackEventProperty(String eventName, String propertiesString);
    public void trackEventJson(String eventName, JSONObject jsonObject);

}
