/*
 * Contract for the crawler's connection: callers stop it, add or remove update listeners, get its
 * value store, and send JSON arrays of events or snapshots.
 */
package com.eldenix.codeless.viewcrawler;

import org.json.JSONArray;

/**
 *  连接接口
 */
public interface CrawlerConnection {
    public void stop();

    public void addListener(com.eldenix.codeless.mpmetrics.UpdateListener listener);
    public void removeListener(com.eldenix.codeless.mpmetrics.UpdateListener listener);
    public com.eldenix.codeless.mpmetrics.ValueStore getWriter();
    public void sendEvents(JSONArray events);
    public void sendSnapshots(JSONArray events);
}
