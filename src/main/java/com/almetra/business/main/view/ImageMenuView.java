package com.almetra.business.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.almetra.R;
import com.almetra.utils.ViewUtils;

public class ImageMenuView extends LinearLayout {

    private TextView photoAlbumView;
    private TextView cancelView;

    public ImageMenuView(Context context) {
        super(context);
    }

    public ImageMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static ImageMenuView inflate(Context context){
        return ViewUtils.inflate(context, R.layout.layout_image_menu);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        photoAlbumView = findViewById(R.id.photo_album);
        cancelView = findViewById(R.id.cancel);
    }

    public void setCancelListener(View.OnClickListener listener){
        if(listener == null){
            return;
        }
        cancelView.setOnClickListener(listener);
    }

    public void setPhotoAlbumListener(View.OnClickListener listener){
        if(listener == null){
            return;
        }
        photoAlbumView.setOnClickListener(listener);
    }

    public TextView getPhotoAlbum() {
        return photoAlbumView;
    }
}
