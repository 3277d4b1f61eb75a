/*
 * Stand-in for the HuanXin EaseUI kit, written for this project from its callers (not the vendor's code).
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The text box and its "发送" (send) button.
 */
public class EaseChatPrimaryMenu extends LinearLayout {
    private final EditText editText;

    EaseChatPrimaryMenu(Context context, OnClickListener sendListener) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(sendListener);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getEditText() {
        return editText;
    }
}
