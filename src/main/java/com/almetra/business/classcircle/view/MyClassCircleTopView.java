/*
 * Header above the user's class circle that reports a background upload. updateUploadState shows
 * the header with an animated GIF only while the upload service runs and the stored upload state
 * is "0", and hides it otherwise. setUpLoadFileState sets the status text for states "0", "1" and
 * "2". After "1" or "2" it stores "10000", so the next updateUploadState hides the header. Views
 * are found in onFinishInflate, so instances should come from inflate.
 */
package com.almetra.business.classcircle.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.almetra.R;
import com.almetra.business.account.AccountManager;
import com.almetra.glide.GlideApp;
import com.almetra.utils.ServiceUtils;
import com.almetra.utils.ViewUtils;

public class MyClassCircleTopView extends LinearLayout {

    private RelativeLayout headerLayout;
    private TextView uploadStateText;
    private ImageView statusImage;

    public MyClassCircleTopView(Context context) {
        super(context);
    }

    public MyClassCircleTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public static MyClassCircleTopView inflate(Context context){
        return (MyClassCircleTopView)ViewUtils.inflate(context, R.layout.layout_myclass_circle);
    }

    public static MyClassCircleTopView inflate(ViewGroup parent){
        // The root of layout_myclass_circle must be this class, or the cast throws
        // ClassCastException.
        return (MyClassCircleTopView)ViewUtils.inflate(parent, R.layout.layout_myclass_circle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        headerLayout = findViewById(R.id.layout_header);
        uploadStateText = findViewById(R.id.tv_uploadState);
        statusImage = findViewById(R.id.image_status);
    }

    public void updateUploadState(Context context){

        // The service is matched by its class name as a string, so this check depends on that name
        // staying the same.
        if(!ServiceUtils.isServiceRunning(context, "com.almetra.business.classcircle.activity.AttachUploadService")
                    || !"0".equals(AccountManager.getUploadFileState())){
            headerLayout.setVisibility(GONE);
            return;
        }
        headerLayout.setVisibility(VISIBLE);
        // The status image is made visible again here because setUpLoadFileState hides it after
        // success or failure.
        statusImage.setVisibility(VISIBLE);
        // DiskCacheStrategy.NONE keeps this local GIF resource out of Glide's disk cache.
        GlideApp.with(context).asGif()
                .load(R.drawable.gif_upload_green)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(statusImage);
    }

    public void setUpLoadFileState(String fileState){

        // Any other value, including null, leaves the text, image and stored state unchanged.
        if("0".equals(fileState)){
            uploadStateText.setText("正在发布中....");
        }else if("1".equals(fileState)){
            uploadStateText.setText("发布成功，请下拉刷新");
            statusImage.setVisibility(GONE);
            // Storing a value other than "0" makes the next updateUploadState call hide the
            // header.
            AccountManager.setUploadFileState("10000");
        }else if("2".equals(fileState)){
            uploadStateText.setText("发布失败，请重新发布");
            statusImage.setVisibility(GONE);
            AccountManager.setUploadFileState("10000");
        }
    }



}
