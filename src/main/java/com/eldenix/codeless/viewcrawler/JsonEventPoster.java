/*
 * Holds one event for later posting: run parses the stored JSON text and passes it, with the event
 * name, to the crawler's tracker.
 */
package com.eldenix.codeless.viewcrawler;

import org.json.JSONException;
import org.json.JSONObject;

class JsonEventPoster implements Runnable {

    JsonEventPoster(WebViewCrawler.JsBridge bridge, String argsAsString, String eventName) {
        this.bridge = bridge;
        this.json = argsAsString;
        this.eventName = eventName;
    }

    @Override
    public void run() {
        try {
            JSONObject data = new JSONObject(json);
            bridge.crawler.tracker.track(eventName, data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    final WebViewCrawler.JsBridge bridge;
    final String json;
    final String eventName;
}
