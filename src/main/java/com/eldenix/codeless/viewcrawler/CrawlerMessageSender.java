/*
 * Turns a value-store change notification into a message with what value 4, posted to the owning
 * CrawlerService's messageHandler so handling runs on that handler's thread.
 */
package com.eldenix.codeless.viewcrawler;

import android.os.Message;

/**
 *  crawler 内部 消息发送
 */
class CrawlerMessageSender implements com.eldenix.codeless.mpmetrics.ValueStore.ChangeListener
{

    CrawlerMessageSender(CrawlerService crawlerService) {
        owner = crawlerService;
    }

    @Override
    public void onMessageReady() {
        final Message m = owner.messageHandler.obtainMessage(4);
        owner.messageHandler.sendMessage(m);
    }

    final CrawlerService owner;
}
