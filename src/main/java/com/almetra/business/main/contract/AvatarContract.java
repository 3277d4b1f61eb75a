/*
 * Defines the MVP pair for changing the avatar. The presenter builds camera and gallery intents,
 * crops the chosen image and uploads it as a Base64 string. The view receives the file the camera
 * writes to and, after upload, the avatar's URL.
 */
package com.almetra.business.main.contract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

import java.io.File;

public interface AvatarContract
{
    interface Presenter extends BasePresenter<View>
    {
        Intent createCameraIntent(Context context);

        Intent createGalleryIntent(Context context);

        void cropAvatar(Context context, Uri uri);

        void uploadAvatar(String avatarBase64);
    }

    interface View extends BaseView<Presenter>
    {
        /**
         * Receives the file the camera writes the photo to.
         */
        void setCameraPhotoFile(File photoFile);

        void onAvatarUploaded(String avatarUrl);
    }
}
