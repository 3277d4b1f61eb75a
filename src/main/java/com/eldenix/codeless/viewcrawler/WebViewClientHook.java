/*
 * Runs against one WebView to mark it, attach the crawler's hooks and, unless client hooking is
 * disabled, locate by reflection the WebViewClient the view currently uses. It reads the WebView's
 * private provider, searches that object's class chain for a contents client adapter field, then
 * searches the adapter's class chain for the client field, and hands the client, that field and
 * the adapter to the crawler. A view already tagged with the hooked marker is skipped, and any
 * failure ends the run after logging.
 */
package com.eldenix.codeless.viewcrawler;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldenix.codeless.R;
import com.eldenix.codeless.mpmetrics.SpecterAPI;

import java.lang.reflect.Field;

class WebViewClientHook implements Runnable {

    WebViewClientHook(WebViewCrawler crawler, WebView webView) {
        mWebView = webView;
        mCrawler = crawler;
    }

    @Override
    public void run() {
        try {
            final Object tag = mWebView.getTag(R.id.specter_webview_client_tag);
            boolean isHooked = tag instanceof WebViewCrawler.HookedClientMarker;
            if (isHooked) {
                return;
            }
            mCrawler.markWebView(mWebView);

            mCrawler.attachWebViewHooks(mWebView);

            // Marking and the attached hooks still apply when client hooking is disabled; only the
            // reflective lookup below is skipped.
            if (SpecterAPI.isClientHookDisabled()) {
                return;
            }

            // Reach the WebViewClient held inside the WebView's internal provider via reflection
            Field providerField = WebView.class.getDeclaredField("mProvider");
            providerField.setAccessible(true);
            Object providerInstance = providerField.get(mWebView);
            Class<?> providerCls = providerInstance.getClass();
            Field contentsClientAdapterField = null;
            // The field may be declared on a superclass, so each class up to Object is tried in
            // turn; a miss only logs and moves up.
            while (contentsClientAdapterField == null && providerCls != Object.class) {
                try {
                    contentsClientAdapterField = providerCls.getDeclaredField("mContentsClientAdapter");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                providerCls = providerCls.getSuperclass();
            }
            // No class in the chain declared the field, so the run ends without hooking.
            if (contentsClientAdapterField == null) {
                return;
            }
            contentsClientAdapterField.setAccessible(true);
            Object contentsClientAdapter = contentsClientAdapterField.get(providerInstance);
            Class<?> contentsClientAdapterCls = contentsClientAdapter.getClass();
            Field clientField = null;
            while (clientField == null && contentsClientAdapterCls != Object.class) {
                try {
                    clientField = contentsClientAdapterCls.getDeclaredField("mWebViewClient");
                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                }
                contentsClientAdapterCls = contentsClientAdapterCls.getSuperclass();
            }
            if (clientField == null) {
                return;
            }
            clientField.setAccessible(true);
            Object originWebViewClient = clientField.get(contentsClientAdapter);

            // A null client, or one that is not a WebViewClient, is left alone.
            if (originWebViewClient != null && originWebViewClient instanceof WebViewClient) {
                mCrawler.hookWebViewClient(mWebView, (WebViewClient) (originWebViewClient), clientField, contentsClientAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final WebView mWebView;
    final WebViewCrawler mCrawler;
}
