/*
 * Builds, entirely in code, a dialog asking a question with two buttons. The Builder only records
 * settings; create() makes a new dialog on each call, borrows the white message panel and the
 * button styling from NormalDialog in this package, and adds a right-aligned row holding cancel
 * then confirm. The click handlers capture the final dialog and read the Builder's listener fields
 * when clicked, not when created, so a listener set after create() still takes effect.
 */
package com.basic.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A question with a cancel and a confirm button. Either button closes the dialog and then tells
 * its listener.
 */
public class ConfirmCancelDialog extends Dialog {

    public interface onConfirmListener {
        void onConfirm();
    }

    public interface onCancelListener {
        void onCancel();
    }

    /**
     * Private, so create() is the only way to obtain an instance.
     */
    private ConfirmCancelDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private String message;
        private String confirmText = "确定";
        private String cancelText = "取消";
        private onConfirmListener confirmListener;
        private onCancelListener cancelListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            this.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setOnConfirmListener(onConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setOnCancelListener(onCancelListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public ConfirmCancelDialog create() {
            final ConfirmCancelDialog dialog = new ConfirmCancelDialog(context);
            // One flag governs both back-key and outside-touch cancelling; cancelling that way
            // calls neither listener, as they are attached only to the buttons.
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            // The message is used as set, so it is null when setMessage was never called.
            LinearLayout layout = NormalDialog.messageLayout(context, message);
            LinearLayout buttons = new LinearLayout(context);
            // END gravity pushes the row's content to the trailing edge, and since confirm is
            // added last it ends up outermost.
            buttons.setGravity(Gravity.END);
            buttons.addView(button(cancelText, Color.parseColor("#757575"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first means a listener that opens another screen or dialog does
                    // so after this one is gone.
                    dialog.dismiss();
                    if (cancelListener != null) {
                        cancelListener.onCancel();
                    }
                }
            }));
            buttons.addView(button(confirmText, Color.parseColor("#1E88E5"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                }
            }));
            layout.addView(buttons);
            dialog.setContentView(layout);
            return dialog;
        }

        /**
         * Attaches the click handler to a label made by NormalDialog.button, so both dialogs share
         * padding and colour handling.
         */
        private TextView button(String text, int color, View.OnClickListener listener) {
            TextView button = NormalDialog.button(context, text, color);
            button.setOnClickListener(listener);
            return button;
        }
    }
}
