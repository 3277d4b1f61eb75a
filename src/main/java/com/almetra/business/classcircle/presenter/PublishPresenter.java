/*
 * Publishes a class-circle post and prepares the camera intent for attaching a photo.
 * publishClassCircle puts the text, picture paths and class into a sorted map, adds student ids
 * and publish time only for type "1", and sends the map through buildSignedBodyWithPic. The view
 * learns the outcome through showPublishing. createTakePhotoIntent names a target file in the
 * public DCIM folder, hands it to the view, and returns a capture intent pointed at it.
 */
package com.almetra.business.classcircle.presenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.contract.PublishContract;
import com.almetra.provider.ImageFileProvider;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

public class PublishPresenter extends AbsPresenter<PublishContract.View> implements PublishContract.Presenter {

    private ClassCircleService classCircleService;

    public PublishPresenter() {
        classCircleService = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    @Override
    public void publishClassCircle(String type, String content, String[] picPaths, String classId,
                                   String studentIds, String publishTime) {
        // The map holds Object values because picData is a String array, while the other values
        // are strings.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", type);
        params.put("content", content);
        params.put("picData", picPaths);
        params.put("classId", classId);
        // For any other type, studentIds and publishTime are not sent even when passed.
        if ("1".equals(type)) {
            params.put("studentIds", studentIds);
            params.put("publishTime", publishTime);
        }
        classCircleService.addMoment(HttpUtils.buildSignedBodyWithPic(params)).enqueue(new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (isViewAttached()) {
                    // true is passed on success; on error false is passed after the toast.
                    view.showPublishing(true);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (isViewAttached()) {
                    ToastUtil.showToast(message);
                    view.showPublishing(false);
                }
            }
        });
    }

    /**
     * The name has one-second precision in the default locale and time zone, so two photos taken
     * within the same second get the same file name.
     */
    private static String createImageFileName() {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "JPEG_" + timeStamp;
    }

    /**
     * 获取拍照的 intent
     */
    @Override
    public Intent createTakePhotoIntent(Context context) {
        final Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // When no app can handle image capture, the method returns null without touching storage,
        // so callers must check for null.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            File photoFile = createImageFile(context);
            if (photoFile != null) {
                Uri photoURI;
                // From Android N on, a content URI from ImageFileProvider is used, with the
                // package name plus ".schoolplus.provider" as authority. Older versions get a
                // plain file URI.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    photoURI = ImageFileProvider.getUriForFile(context, context.getPackageName() + ".schoolplus.provider", photoFile);
                }else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                Log.d("TAG", "takePhoto: " + photoURI);
                // view is used here without an attachment check, so this must be called while a
                // view is attached. It receives the file before the intent is returned.
                view.onPhotoFileCreated(photoFile);
                return takePictureIntent;
            }
        }
        return null;
    }

    private File createImageFile(Context context) {
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // Only a File object is built here; the file itself is not created.
        return new File(storageDir, createImageFileName() + ".jpg");
    }
}
