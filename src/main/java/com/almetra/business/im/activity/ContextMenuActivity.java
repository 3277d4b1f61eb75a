/*
 * Shows a copy/delete menu for one chat message. The message arrives as the "message" parcelable
 * extra. The layout is picked from the message type, and the chosen action is returned as the
 * activity result code. A touch that reaches the activity itself closes the menu with no action
 * chosen.
 */
package com.almetra.business.im.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.almetra.R;

/**
 * Context menu(Copy and Delete)for message
 *
 */
public class ContextMenuActivity extends EaseBaseActivity {

    /**
     * Result codes 1 and 2 differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
     * tell copy and delete apart from a dismissal.
     */
    public static final int ACTION_COPY = 1;
    public static final int ACTION_DELETE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "message" extra must be present, because its type is read right away.
        EMMessage message = getIntent().getParcelableExtra("message");
        switch (message.getType()) {
            case TXT:
                // Text messages flagged with "em_is_big_expression" use the image menu layout
                // instead of the text one.
                if (message.getBooleanAttribute("em_is_big_expression", false)) {
                    setContentView(R.layout.em_context_menu_for_image);
                } else {
                    setContentView(R.layout.em_context_menu_for_text);
                }
                break;
            case IMAGE:
                setContentView(R.layout.em_context_menu_for_image);
                break;
            case VOICE:
                setContentView(R.layout.em_context_menu_for_voice);
                break;
            case VIDEO:
                setContentView(R.layout.em_context_menu_for_video);
                break;
            // Any other message type sets no content view.
            default:
                break;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch that reaches the activity finishes it. The result is left at the default
        // RESULT_CANCELED because no setResult is called here.
        finish();
        return true;
    }

    /**
     * Takes a View so it fits a click-handler signature; it finishes with ACTION_COPY as the
     * result code.
     */
    public void copy(View view) {
        setResult(ACTION_COPY);
        finish();
    }

    /**
     * Finishes with ACTION_DELETE as the result code.
     */
    public void delete(View view) {
        setResult(ACTION_DELETE);
        finish();
    }

}
