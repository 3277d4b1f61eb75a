package com.almetra.business.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.mvp.AbsPresenter;
import com.almetra.base.http.BaseCallback;
import com.almetra.business.main.api.MainService;
import com.almetra.business.main.contract.AvatarContract;
import com.almetra.business.main.model.UploadAvatarResponse;
import com.almetra.provider.ImageFileProvider;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.ToastUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.TreeMap;

/**
 * Builds the gallery and camera intents, starts the square crop and uploads the cropped avatar.
 */
public class AvatarPresenter extends AbsPresenter<AvatarContract.View> implements AvatarContract.Presenter {

    private MainService mainService = ApiCreator.getInstance().createApi(MainService.class);

    /**
     * Returns null when no app can take a photo. The file the camera writes to is handed to the
     * view with setCameraPhotoFile.
     */
    @Override
    public Intent createCameraIntent(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            return null;
        }
        File photoFile = new File(context.getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        Uri photoUri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? ImageFileProvider.getUriForFile(context, context.getPackageName() + ".schoolplus.provider", photoFile)
                : Uri.fromFile(photoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        view.setCameraPhotoFile(photoFile);
        return intent;
    }

    /**
     * Returns null when no app can pick an image.
     */
    @Override
    public Intent createGalleryIntent(Context context) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
    }

    /**
     * Starts a square crop; the result comes back to the activity with UCrop.REQUEST_CROP.
     */
    @Override
    public void cropAvatar(Context context, Uri uri) {
        Uri destination = Uri.fromFile(new File(context.getCacheDir(), "avatar_crop_" + System.currentTimeMillis() + ".jpg"));
        UCrop.of(uri, destination)
                .withAspectRatio(1, 1)
                .start((Activity) context);
    }

    /**
     * Uploads the Base64 JPEG. The view gets the new avatar URL, or an empty string after a
     * failure, whose message is toasted here.
     */
    @Override
    public void uploadAvatar(String avatarBase64) {
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("picData", avatarBase64);
        mainService.uploadAvatar(HttpUtils.buildSignedBodyWithPic(params)).enqueue(new BaseCallback<UploadAvatarResponse>() {
            @Override
            public void onSuccess(UploadAvatarResponse response) {
                if (isViewAttached()) {
                    view.onAvatarUploaded(response.getData() == null ? "" : response.getData().headPicUrl);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ToastUtil.showToast(errorMsg);
                if (isViewAttached()) {
                    view.onAvatarUploaded("");
                }
            }
        });
    }
}
