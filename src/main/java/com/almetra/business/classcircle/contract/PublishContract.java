package com.almetra.business.classcircle.contract;

import android.content.Context;
import android.content.Intent;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

import java.io.File;

/**
 * Contract for publishing a class-circle post with images and mentions.
 */
public interface PublishContract {
    interface Presenter extends BasePresenter<View> {
        Intent createImagePickerIntent(Context context);

        /**
         * The image, mention and date arguments are all passed as strings; atUserIds holds several
         * ids in one string.
         */
        void publishClassCircle(String schoolId, String classId, String[] imageUrls, String atUserIds, String atAll,String momentsDate);
    }

    interface View extends BaseView<Presenter> {
        /**
         * Called with true when a publish starts and with false when it ends.
         */
        void showPublishing(boolean publishing);

        void showCompressedImage(File imageFile);
    }

}
