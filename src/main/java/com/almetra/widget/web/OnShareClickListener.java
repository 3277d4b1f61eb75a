package com.almetra.widget.web;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * Answers of the share dialog: the platform the user picked, or cancel.
 */
public interface OnShareClickListener {

    void onPlatformSelected(SHARE_MEDIA shareMedia);

    void onCancel();
}
