/*
 * Builds, entirely in code, a one-button message dialog, and provides the package-private panel
 * and button helpers that ConfirmCancelDialog reuses. The Builder records settings, and create()
 * makes a fresh dialog on each call, puts the centred button under the message panel and wires its
 * click. The click handler reads the Builder's listener field at click time, so a listener set
 * after create() still takes effect.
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
 * A message with one confirm button. The button closes the dialog and then tells the listener.
 */
public class NormalDialog extends Dialog {

    public interface onConfirmListener {
        /**
         * The dialog passed in has already been dismissed when this runs.
         */
        void onConfirm(Dialog dialog);
    }

    private NormalDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable = true;
        private String message;
        private String buttonText = "确定";
        private onConfirmListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setButtonText(String buttonText) {
            this.buttonText = buttonText;
            return this;
        }

        public Builder setOnConfirmListener(onConfirmListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public NormalDialog create() {
            final NormalDialog dialog = new NormalDialog(context);
            dialog.setCancelable(cancelable);
            // The same flag controls back-key and outside-touch cancelling; neither path calls the
            // confirm listener.
            dialog.setCanceledOnTouchOutside(cancelable);
            LinearLayout layout = messageLayout(context, message);
            TextView button = button(context, buttonText, Color.parseColor("#1E88E5"));
            // Added to a vertical LinearLayout without layout params, the button gets the full
            // width, so centring its text centres the label in the panel.
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (confirmListener != null) {
                        confirmListener.onConfirm(dialog);
                    }
                }
            });
            layout.addView(button);
            dialog.setContentView(layout);
            return dialog;
        }
    }

    /** A white panel showing the message; the dialogs add their buttons below it. */
    static LinearLayout messageLayout(Context context, String message) {
        // 16dp is turned into pixels by truncating, not rounding: density 1.33 gives 21.28, stored
        // as 21.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.WHITE);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextColor(Color.parseColor("#333333"));
        // Bottom padding only, to keep the buttons added later from touching the text.
        messageView.setPadding(0, 0, 0, padding);
        layout.addView(messageView);
        return layout;
    }

    static TextView button(Context context, String text, int color) {
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        // Vertical padding is half the horizontal: at density 2 that is 32 pixels left and right
        // and 16 top and bottom.
        button.setPadding(padding, padding / 2, padding, padding / 2);
        return button;
    }
}
