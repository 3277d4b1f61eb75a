/*
 * A progress dialog whose spinner image rotates only while the dialog is on screen: show starts
 * the RotateImage loop after the window appears, and dismiss stops it before the window closes, so
 * no redraw messages keep firing once it is gone.
 */
package com.almetra.widget.dialog;

import android.app.Dialog;
import android.content.Context;

import com.almetra.R;

public class BkProgressDialog extends Dialog {
    private RotateImage rotateImage;

    private BkProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.progress_layout);
        rotateImage = (RotateImage)findViewById(R.id.rotate_bar);
        setCanceledOnTouchOutside(false);
    }

    /**
     * The constructor is private, so every instance is built here with the dialog style.
     */
    public static BkProgressDialog create(Context context) {
        return new BkProgressDialog(context, R.style.dialog);
    }

    private void stopRotation() {
        if (rotateImage == null) {
            rotateImage = (RotateImage)findViewById(R.id.rotate_bar);
        }
        rotateImage.stop();
    }

    @Override
    public void show() {
        super.show();
        rotateImage.start();
    }

    @Override
    public void dismiss() {
        stopRotation();
        super.dismiss();
    }
}
