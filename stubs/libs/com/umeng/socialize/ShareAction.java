/*
 * Stand-in for Umeng share (com.umeng.socialize): this project's own code, written from the
 * app's calls, not the vendor's library. No share platform is available through it.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * One share request. share() sends nothing: it reports that the platform is not available.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        Log.w("ShareAction", "share platform not available: " + platform);
        Toast.makeText(activity, "分享平台不可用", Toast.LENGTH_SHORT).show();
    }
}
