/*
 * A square cell for the publish screen's image picker: it shows either a chosen image with a
 * delete button or, for an EMPTY uri, the add icon with no delete button. Instances come from the
 * layout_publish_image_item layout. onFinishInflate wires the delete button to post a
 * DeleteImageEvent carrying whatever uri setImageUri stored last.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almetra.R;
import com.almetra.business.classcircle.event.DeleteImageEvent;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ViewUtils;
import com.almetra.widget.SaveClickListener;

import org.greenrobot.eventbus.EventBus;

public class ChoseImageItemView extends RelativeLayout {
    private ImageView choseImage;
    private ImageView deleteButton;

    private Uri imageUri;


    public ChoseImageItemView(Context context) {
        super(context);
    }

    public ChoseImageItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChoseImageItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both factories build from the same layout. The child views are only looked up in
     * onFinishInflate, so a view built with a plain constructor and no layout has null fields.
     */
    public static ChoseImageItemView inflate(ViewGroup viewGroup) {
        return ViewUtils.inflate(viewGroup, R.layout.layout_publish_image_item);
    }

    public static ChoseImageItemView inflate(Context context) {
        return ViewUtils.inflate(context, R.layout.layout_publish_image_item);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        choseImage = findViewById(R.id.chose_image);
        deleteButton = findViewById(R.id.image_delete);

        deleteButton.setOnClickListener(new SaveClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                // Reads imageUri at click time, so the event names the image shown now, not the
                // one present when the listener was attached.
                EventBus.getDefault().post(new DeleteImageEvent(imageUri));
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height follows the width spec alone: a slot 300px wide measures 300x300 whatever the
        // height spec says, and the image view's params are set to the same square.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = width;
        setMeasuredDimension(width, height);

        //重设imageview高度
        ViewGroup.LayoutParams params = choseImage.getLayoutParams();
        params.height = width;
        params.width = width;
    }

    public void setImageUri(Uri uri) {
        // Uri.EMPTY marks the add slot. Any other value, null included, takes the image branch and
        // shows the delete button.
        if (Uri.EMPTY.equals(uri)) {
            GlideApp.with(this).load(R.drawable.icon_publish_add).into(choseImage);
            deleteButton.setVisibility(GONE);
        } else {
            deleteButton.setVisibility(VISIBLE);
            GlideApp.with(this).load(uri).into(choseImage);
        }

        this.imageUri = uri;
    }

    /**
     * Replaces the listener set in onFinishInflate, so after this call a delete click no longer
     * posts a DeleteImageEvent.
     */
    public void setOnDeleteListener(OnClickListener listener) {
        deleteButton.setOnClickListener(listener);
    }
}
