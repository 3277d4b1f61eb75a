/*
 * Update prompt showing a message with a confirm button and an optional cancel button. The content
 * text and singleButton are read only in onCreate, so both must be set before the dialog is first
 * shown; later changes do not reach the views. Neither button dismisses the dialog, so the
 * listeners decide whether it closes, and a button with no listener does nothing.
 */
package com.almetra.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.almetra.R;

public class UpdateVersionDialog extends Dialog {
    private onConfirmListener confirmListener;
    private onCancelListener cancelListener;
    private TextView contentView;
    private View dividerLine;
    private TextView confirmView;
    private TextView cancelView;
    private String content;
    private boolean singleButton;

    public UpdateVersionDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside the window leaves the prompt open.
        setCanceledOnTouchOutside(false);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update_confirm);
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        contentView = (TextView) findViewById(R.id.update_content);
        dividerLine = findViewById(R.id.diver_line);
        confirmView = (TextView) findViewById(R.id.confirm);
        cancelView = (TextView) findViewById(R.id.cancel);

        contentView.setText(content);
        // In single-button mode the cancel button and its divider are both hidden, leaving confirm
        // as the only choice. Both branches set visibility explicitly, so the layout defaults
        // never decide it.
        if (singleButton) {
            cancelView.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            dividerLine.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (confirmListener != null)
                    confirmListener.onConfirm();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cancelListener != null)
                    cancelListener.onCancel();
            }
        });
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Takes effect only if called before onCreate runs.
     */
    public void setSingleButton(boolean singleButton) {
        this.singleButton = singleButton;
    }

    public void setConfirmListener(onConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(onCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public interface onConfirmListener {
        void onConfirm();
    }

    public interface onCancelListener {
        void onCancel();
    }
}
