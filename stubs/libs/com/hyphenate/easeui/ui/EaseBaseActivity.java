/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the kit's screens. EaseUI tracks every activity of the app itself, so nothing is added.
 */
public class EaseBaseActivity extends FragmentActivity {
}
