/*
 * Holds a menu offering the photo album, the camera or cancel, with behaviour supplied entirely by
 * the caller's listeners. onFinishInflate looks up the three buttons, so every setter depends on
 * inflation having finished first. setTextTakePhoto relabels the camera button so the same menu
 * can serve other capture actions.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

//选择相机或者相册
public class ImageChoseMenuView extends LinearLayout {

    private TextView albumButton;
    private TextView takePhotoButton;
    private TextView cancelButton;

    public ImageChoseMenuView(Context context) {
        super(context);
    }

    public ImageChoseMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageChoseMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ImageChoseMenuView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_publish_image_menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        albumButton = findViewById(R.id.photo_album);
        takePhotoButton = findViewById(R.id.take_photo);
        cancelButton = findViewById(R.id.cancel);
    }

    public void setCancelListener(View.OnClickListener listener) {
        // Null listeners are ignored here and in the album and camera setters, so an earlier
        // listener cannot be cleared by passing null.
        if (listener == null) return;
        cancelButton.setOnClickListener(listener);
    }

    public void setAlbumListener(View.OnClickListener listener) {
        if (listener == null) return;
        albumButton.setOnClickListener(listener);
    }

    /**
     * The camera button's label, e.g. "拍摄" when it records a video.
     */
    public void setTextTakePhoto(String text) {
        // Unlike the listener setters there is no null guard; the text goes straight to the
        // button.
        takePhotoButton.setText(text);
    }

    public void setTakePhotoListener(View.OnClickListener listener) {
        if (listener == null) return;
        takePhotoButton.setOnClickListener(listener);
    }
}
