/*
 * Callbacks for DRM session events (keys loaded, restored and removed, and session manager
 * errors), plus EventDispatcher, which keeps handler and listener pairs and fans each event out to
 * them. Registering adds a pair, removing drops every pair that holds the given listener, and each
 * dispatch method posts one Runnable per pair onto that pair's Handler, so listeners run on their
 * handler's thread rather than the caller's. Because the list is a CopyOnWriteArrayList, iterating
 * while pairs are added or removed, including removal inside the loop, does not throw.
 */
package com.google.android.exoplayer2.drm;

import android.os.Handler;

import com.google.android.exoplayer2.util.Assertions;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public interface DefaultDrmSessionEventListener {

    void onDrmKeysLoaded();


    void onDrmSessionManagerError(Exception e);

    void onDrmKeysRestored();

    void onDrmKeysRemoved();

    final class EventDispatcher {
        /**
         * Registered pairs in the order they were added; nothing stops the same listener from
         * being registered more than once.
         */
        private final CopyOnWriteArrayList<HandlerAndListener> a = new CopyOnWriteArrayList<>();

        /**
         * Adds a pair; the Assertions call receives false when either argument is null.
         */
        public void a(Handler handler, DefaultDrmSessionEventListener listener) {
            Assertions.a((handler == null || listener == null) ? false : true);
            this.a.add(new HandlerAndListener(handler, listener));
        }

        /**
         * Removes every pair whose listener is this same object, compared by reference; a listener
         * that was never registered changes nothing.
         */
        public void a(DefaultDrmSessionEventListener listener) {
            Iterator<HandlerAndListener> it = this.a.iterator();
            while (it.hasNext()) {
                HandlerAndListener handlerAndListener = it.next();
                if (handlerAndListener.b == listener) {
                    this.a.remove(handlerAndListener);
                }
            }
        }

        /**
         * Posts onDrmKeysLoaded once per registered pair; each call runs later on that pair's
         * Handler.
         */
        public void a() {
            Iterator<HandlerAndListener> it = this.a.iterator();
            while (it.hasNext()) {
                HandlerAndListener handlerAndListener = it.next();
                final DefaultDrmSessionEventListener defaultDrmSessionEventListener = handlerAndListener.b;
                handlerAndListener.a.post(new Runnable() {
                    public void run() {
                        defaultDrmSessionEventListener.onDrmKeysLoaded();
                    }
                });
            }
        }

        /**
         * The error is captured in a final local so every posted Runnable passes the same
         * Exception to its listener.
         */
        public void a(Exception error) {
            Iterator<HandlerAndListener> it = this.a.iterator();
            while (it.hasNext()) {
                HandlerAndListener handlerAndListener = it.next();
                final DefaultDrmSessionEventListener defaultDrmSessionEventListener = handlerAndListener.b;
                final Exception exc = error;
                handlerAndListener.a.post(new Runnable() {
                    public void run() {
                        defaultDrmSessionEventListener.onDrmSessionManagerError(exc);
                    }
                });
            }
        }

        /**
         * Posts onDrmKeysRestored once per registered pair, on that pair's Handler.
         */
        public void b() {
            Iterator<HandlerAndListener> it = this.a.iterator();
            while (it.hasNext()) {
                HandlerAndListener handlerAndListener = it.next();
                final DefaultDrmSessionEventListener defaultDrmSessionEventListener = handlerAndListener.b;
                handlerAndListener.a.post(new Runnable() {
                    public void run() {
                        defaultDrmSessionEventListener.onDrmKeysRestored();
                    }
                });
            }
        }

        /**
         * Posts onDrmKeysRemoved once per registered pair, on that pair's Handler.
         */
        public void c() {
            Iterator<HandlerAndListener> it = this.a.iterator();
            while (it.hasNext()) {
                HandlerAndListener handlerAndListener = it.next();
                final DefaultDrmSessionEventListener defaultDrmSessionEventListener = handlerAndListener.b;
                handlerAndListener.a.post(new Runnable() {
                    public void run() {
                        defaultDrmSessionEventListener.onDrmKeysRemoved();
                    }
                });
            }
        }

        /**
         * Fixed pair of the Handler to post on (a) and the listener to call (b).
         */
        private static final class HandlerAndListener {
            public final Handler a;
            public final DefaultDrmSessionEventListener b;

            public HandlerAndListener(Handler handler, DefaultDrmSessionEventListener listener) {
                this.a = handler;
                this.b = listener;
            }
        }
    }
}
