package com.almetra.business.classcircle.contract;

import android.content.Context;
import android.content.Intent;

import com.basic.framework.mvp.BasePresenter;
import com.basic.framework.mvp.BaseView;

import java.io.File;

/**
 * Contract for publishing a class-circle post or notice with images.
 */
public interface PublishContract {
    interface Presenter extends BasePresenter<View> {
        Intent createTakePhotoIntent(Context context);

        /**
         * The image, student and time arguments are all passed as strings; studentIds holds several
         * ids in one string.
         */
        void publishClassCircle(String type, String content, String[] picPaths, String classId, String studentIds,String publishTime);
    }

    interface View extends BaseView<Presenter> {
        /**
         * Called with true when a publish succeeds and with false when it fails.
         */
        void showPublishing(boolean success);

        void onPhotoFileCreated(File photoFile);
    }

}
