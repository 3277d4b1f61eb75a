package com.almetra.utils;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.almetra.business.classcircle.event.NoticeMouldImageFinishEvent;
import com.almetra.glide.GlideApp;
import com.almetra.utils.file.FileUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;

/**
 * Downloads a template's pictures to local files. Each picture is one download call; the first
 * call of a template starts a new collection. When all total calls have finished, the local Uris
 * of the pictures that arrived are posted in a NoticeMouldImageFinishEvent.
 */
public class ImageDownloadForNoticeMould {

    private static final ArrayList<Uri> imageUris = new ArrayList<>();
    private static int finishedCount;
    private static int generation;

    public static void download(final Context context, final String url, final int total, boolean first) {
        if (first) {
            imageUris.clear();
            finishedCount = 0;
            generation++;
        }
        final int thisGeneration = generation;
        final File dir = new File(context.getCacheDir(), "noticeMould");
        new AsyncTask<Void, Void, File>() {
            @Override
            protected File doInBackground(Void... params) {
                try {
                    File tmpFile = GlideApp.with(context).downloadOnly().load(url).submit().get();
                    dir.mkdirs();
                    File imageFile = new File(dir, System.nanoTime() + ".jpg");
                    FileUtil.copyFile(tmpFile, imageFile);
                    return imageFile;
                } catch (Exception e) {
                    if (e instanceof InterruptedException) {
                        Thread.currentThread().interrupt();
                    }
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(File imageFile) {
                // A download of an earlier template that ends late is dropped.
                if (thisGeneration != generation) {
                    return;
                }
                if (imageFile != null) {
                    imageUris.add(Uri.fromFile(imageFile));
                }
                finishedCount++;
                if (finishedCount == total) {
                    EventBus.getDefault().post(new NoticeMouldImageFinishEvent(new ArrayList<>(imageUris)));
                }
            }
        }.execute();
    }
}
