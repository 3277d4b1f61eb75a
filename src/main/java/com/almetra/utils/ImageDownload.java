/*
 * Saves images into shared storage. downloadImageToAlbum downloads through Glide on an AsyncTask
 * worker, copies the file into the public DCIM folder under a timestamped name, asks the media
 * scanner to index it, and toasts on success. insertImageToMediaStore instead writes a Bitmap
 * straight into MediaStore as JPEG, adds a 50×50 micro thumbnail, and deletes the new row if
 * anything fails. scanMediaFile stores its latest connection in the static field.
 */
package com.almetra.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.almetra.glide.GlideApp;
import com.almetra.utils.file.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageDownload {
    private static MediaScannerConnection mediaScanner;

    /**
     * 下载图片保存到本地相册
     */
    public static void downloadImageToAlbum(final Context context, final String url) {
        // doInBackground runs on a worker thread and onPostExecute on the main thread, so the
        // toast is shown from the main thread.
        new AsyncTask<Void, Integer, File>() {
            @Override
            protected void onProgressUpdate(Integer... values) {
                super.onProgressUpdate(values);
            }

            @Override
            protected File doInBackground(Void... params) {
                return saveImage(params);
            }

            @Override
            protected void onPostExecute(File imagePath) {
                showSaveResult(imagePath);
            }

            protected File saveImage(Void... params) {
                File tmpFile = null;
                try {
                    // get() blocks, which is allowed here only because saveImage runs from
                    // doInBackground; the result is Glide's downloaded file, not the album copy.
                    tmpFile = GlideApp.with(context)
                            .downloadOnly()
                            .load(url)
                            .submit()
                            .get();// 需要在自定义线程中执行
                    File fileDir =
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);

                    // The mkdirs result is not checked; if the folder still does not exist, the
                    // copy throws and is caught below.
                    if (!fileDir.exists()) {
                        fileDir.mkdirs();// 如果相册文件夹不存在则创建该文件夹
                    }
                    //图片文件名称，用时间戳
                    File jpgFile = new File(fileDir, createJpegFileName() + ".jpeg");
                    FileUtil.copyFile(tmpFile, jpgFile);
                    scanMediaFile(context, jpgFile.getAbsolutePath());
                } catch (Exception e) {
                    // 保存失败时忽略异常
                    tmpFile = null;
                }
                // Success returns Glide's file, which is non-null, and any failure returns null,
                // so showSaveResult shows success only and stays silent on failure.
                return tmpFile;
            }

            protected void showSaveResult(final File imagePath) {
                if (imagePath != null) {
                    ToastUtil.showToast("保存成功");
                }
            }
        }.execute();
    }

    private static String createJpegFileName() {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        return "JPEG_" + timeStamp;
    }

    /**
     * Returns the content URI string of the new image row, or null if nothing was stored.
     */
    public static final String insertImageToMediaStore(ContentResolver cr, Bitmap source,
                                                       String title, String description) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, title);
        values.put(MediaStore.Images.Media.DESCRIPTION, description);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds and DATE_TAKEN in milliseconds.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());

        Uri url = null;
        String stringUrl = null; /* value to be returned */

        try {
            url = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            // A null source still creates a row, which is deleted at once, and the method returns
            // null.
            if (source != null) {
                OutputStream imageOut = cr.openOutputStream(url);
                try {
                    // JPEG at quality 100; the finally block closes the stream even if compress
                    // throws.
                    source.compress(Bitmap.CompressFormat.JPEG, 100, imageOut);
                } finally {
                    imageOut.close();
                }

                // MediaStore builds a mini thumbnail from the stored image, which saveThumbnail
                // then scales down to a 50×50 micro thumbnail.
                long id = ContentUris.parseId(url);
                Bitmap miniThumb = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
                saveThumbnail(cr, miniThumb, id, 50F, 50F, MediaStore.Images.Thumbnails.MICRO_KIND);
            } else {
                cr.delete(url, null, null);
                url = null;
            }
        } catch (Exception e) {
            // Any failure after the insert removes the row, so no empty image entry is left.
            if (url != null) {
                cr.delete(url, null, null);
                url = null;
            }
        }

        if (url != null) {
            stringUrl = url.toString();
        }

        return stringUrl;
    }

    private static final Bitmap saveThumbnail(ContentResolver cr, Bitmap source, long id,
                                              float width, float height, int kind) {
        Matrix matrix = new Matrix();
        // x and y are scaled separately, so the aspect ratio is not kept: a 512×384 source scales
        // by about 0.098 and 0.130 and ends up 50×50.
        matrix.setScale(width / source.getWidth(), height / source.getHeight());
        Bitmap thumb = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ContentValues values = new ContentValues(4);
        values.put(MediaStore.Images.Thumbnails.KIND, kind);
        // IMAGE_ID is stored as an int, cut down from the long row id.
        values.put(MediaStore.Images.Thumbnails.IMAGE_ID, (int) id);
        values.put(MediaStore.Images.Thumbnails.HEIGHT, thumb.getHeight());
        values.put(MediaStore.Images.Thumbnails.WIDTH, thumb.getWidth());

        Uri url = cr.insert(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, values);
        try {
            // If opening or writing the stream fails, the method returns null and the thumbnail
            // row stays.
            OutputStream thumbOut = cr.openOutputStream(url);
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, thumbOut);
            thumbOut.close();
            return thumb;
        } catch (FileNotFoundException ex) {
            return null;
        } catch (IOException ex) {
            return null;
        }
    }

    private static void scanMediaFile(Context context,String path) {
        // The one-element array lets the callbacks reach the connection that is created in this
        // same statement.
        final MediaScannerConnection[] scanner = new MediaScannerConnection[1];
        scanner[0] = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                Log.d("TAG", "onMediaScannerConnected: "+path);
                // Scanning is requested only once the connection reports it is ready, since
                // connect() returns before that.
                scanner[0].scanFile(path, "image/*");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                // The connection is closed as soon as its single scan finishes.
                scanner[0].disconnect();
                Log.d("TAG", "onScanCompleted path: "+path);
                Log.d("TAG", "onScanCompleted uri: "+uri);
            }
        });
        mediaScanner = scanner[0];
        scanner[0].connect();
    }
}
