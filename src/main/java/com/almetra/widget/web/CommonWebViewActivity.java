/*
 * Reads its extras in initViews, sets the title, and loads KEY_URL into a ProgressWebView. When
 * KEY_NEED_SHARE is true, it also puts a share text button at the right of the title bar. The
 * button opens a ShareDialog that is built once and reused. Picking a platform sends a WeChat web
 * page message built from the same extras, with a thumbnail when one loads. Back walks the page
 * history before leaving the screen.
 */
package com.almetra.widget.web;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.almetra.R;
import com.almetra.base.activity.BaseSchoolActivity;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ShareUtil;
import com.almetra.utils.ToastUtil;
import com.almetra.widget.SaveClickListener;
import com.almetra.widget.dialog.ShareDialog;

/**
 * Shows a web page. Extras: KEY_URL and KEY_TITLE (the page's own title when empty); with
 * KEY_NEED_SHARE a share button sends the page to WeChat with the share title, text and thumbnail.
 */
@Route(path = "/widget/common_webview")
public class CommonWebViewActivity extends BaseSchoolActivity {

    /**
     * These keys are read from the intent extras in initViews and shareTo.
     */
    public static final String KEY_TITLE = "title";
    public static final String KEY_URL = "url";
    public static final String KEY_NEED_SHARE = "needShare";
    public static final String KEY_SHARE_TITLE = "shareTitle";
    public static final String KEY_SHARE_CONTENT = "shareContent";
    public static final String KEY_SHARE_THUMB = "shareThumb";
    public static final String KEY_INFOMATION_ID = "infomationId";

    /**
     * The same app id is passed to createWXAPI and then registered before each share.
     */
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    private ProgressWebView webView;
    private ShareDialog shareDialog;
    private Bundle extras;

    @Override
    protected void initViews() {
        // An empty Bundle stands in for missing extras, so the reads below need no null check.
        // Absent keys give null for strings and false for the share flag.
        extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        // Declared final so the chrome client below can read it.
        final String title = extras.getString(KEY_TITLE);
        setTitleText(title == null ? "" : title);
        webView = (ProgressWebView) findViewById(R.id.webView);
        // Links open inside this page rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        // ProgressWebView wraps this client, so its progress bar keeps updating while these title
        // callbacks still arrive here.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The page's own title is used only when no title extra was given, or when it was
                // empty.
                if (TextUtils.isEmpty(title)) {
                    setTitleText(pageTitle);
                }
            }
        });
        if (extras.getBoolean(KEY_NEED_SHARE)) {
            TextView shareView = new TextView(this);
            shareView.setText("分享");
            shareView.setTextColor(getResources().getColor(R.color.text_333333));
            shareView.setGravity(Gravity.CENTER_VERTICAL);
            // The padding is 24 pixels on each side.
            shareView.setPadding(24, 0, 24, 0);
            shareView.setOnClickListener(new SaveClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    showShareDialog();
                }
            });
            setRightView(shareView);
        }
        // The page is loaded after the share button is set up. A missing KEY_URL gives null here.
        webView.loadUrl(extras.getString(KEY_URL));
    }

    private void showShareDialog() {
        // The dialog and its listener are created on the first tap only; later taps reuse them.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this);
            shareDialog.setShareListener(new OnShareClickListener() {
                @Override
                public void onPlatformSelected(SHARE_MEDIA shareMedia) {
                    shareTo(shareMedia);
                }

                @Override
                public void onCancel() {
                    shareDialog.dismiss();
                }
            });
        }
        // The isShowing check stops a repeated tap from showing the dialog twice.
        if (!shareDialog.isShowing()) {
            shareDialog.show();
        }
    }

    /**
     * Sends the page as a WeChat web page message, to moments for WEIXIN_CIRCLE and to a chat
     * otherwise. The thumbnail is added when it loads.
     */
    private void shareTo(SHARE_MEDIA shareMedia) {
        // Without WeChat installed, a toast is shown and the dialog stays open.
        if (!ShareUtil.isWeChatInstalled(this)) {
            ToastUtil.showToast("请先安装微信客户端");
            return;
        }
        shareDialog.dismiss();
        // A new API object is created and registered on every share.
        final IWXAPI api = WXAPIFactory.createWXAPI(this, WECHAT_APP_ID, true);
        api.registerApp(WECHAT_APP_ID);
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = extras.getString(KEY_URL);
        final WXMediaMessage message = new WXMediaMessage(page);
        message.title = extras.getString(KEY_SHARE_TITLE);
        message.description = extras.getString(KEY_SHARE_CONTENT);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        // WEIXIN_CIRCLE sends to moments. Any other selection, including a platform other than
        // WeChat, sends to a chat.
        req.scene = shareMedia == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // The request is sent only after Glide finishes loading the 120 by 120 thumbnail. It is
        // sent with the thumbnail on success and without it on failure.
        GlideApp.with(this).asBitmap().load(extras.getString(KEY_SHARE_THUMB)).into(new SimpleTarget<Bitmap>(120, 120) {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The thumbnail must be attached before sendReq, since the message travels inside
                // req.
                message.setThumbImage(resource);
                api.sendReq(req);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                api.sendReq(req);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getContentLayoutId() {
        // initViews casts R.id.webView in this layout to ProgressWebView, so the layout must hold
        // one under that id.
        return R.layout.activity_common_webview;
    }
}
