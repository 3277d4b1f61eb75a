package com.almetra.widget;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The app's popup window: a PopupWindow around a content view of the given size.
 */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }
}
