/*
 * Stand-in for the video compression step: transcoding to a smaller bitrate is the device's
 * hardware encoder's part. This task keeps the stream as it is and writes it to the output
 * directory, so the upload that follows runs on the file it names.
 */
package com.almetra.recordvideo;

import android.content.Context;
import android.os.AsyncTask;

import com.almetra.utils.file.FileUtil;

import java.io.File;

/**
 * execute(sourcePath, outputDir): writes the video into outputDir and reports the new file's path
 * to the callback on the main thread.
 */
public class VideoCompressAsyncTask extends AsyncTask<String, Void, String> {

    private final VideoCompressTaskCallBack callBack;

    public VideoCompressAsyncTask(Context context, VideoCompressTaskCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected String doInBackground(String... paths) {
        File source = new File(paths[0]);
        File target = new File(paths[1], "compressed_" + System.currentTimeMillis() + "_" + source.getName());
        try {
            FileUtil.copyFile(source, target);
            return target.getPath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(String compressedFilePath) {
        callBack.onResult(compressedFilePath != null, compressedFilePath);
    }

    public interface VideoCompressTaskCallBack {
        void onResult(boolean isSuccess, String compressedFilePath);
    }
}
