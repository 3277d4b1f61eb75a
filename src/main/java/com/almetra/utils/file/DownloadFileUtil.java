/*
 * Downloads a URL with one shared OkHttp client and writes the body to dir/fileName, reporting to
 * an OnDownloadListener. The call is enqueued, so the body is read on OkHttp's background thread,
 * and every listener call after the request is built is posted to the main thread through
 * MainThreadUtils, failures included via fail. An invalid URL is the exception: its failure is
 * reported at once on the caller's thread. Progress is posted only when the whole percentage
 * changes, then 100 and the file on success.
 */
package com.almetra.utils.file;

import com.almetra.utils.MainThreadUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a file with a GET into a folder. Progress (0-100) and the result are reported on the
 * main thread.
 */
public class DownloadFileUtil {

    private static final DownloadFileUtil INSTANCE = new DownloadFileUtil();
    private final OkHttpClient client = new OkHttpClient();

    public static DownloadFileUtil getInstance() {
        return INSTANCE;
    }

    public void download(String url, final String dir, final String fileName, final OnDownloadListener listener) {
        Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed or non-HTTP URL;
            // catching it here reports the failure synchronously instead of letting it escape
            // download.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            listener.onFailure(e);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(listener, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                ResponseBody body = response.body();
                try {
                    // A non-2xx code or a missing body is turned into an IOException so the catch
                    // below routes it to fail like a network error.
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File folder = new File(dir);
                    folder.mkdirs();
                    final File file = new File(folder, fileName);
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastProgress = -1;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            // Percentage from the bytes so far, e.g. 4096 of 8192 gives 50; with
                            // an unknown length (-1) or 0 it stays 0 and, through lastProgress, is
                            // posted once.
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                MainThreadUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        // Closing in finally releases the file even when a read or write throws;
                        // that IOException still reaches the outer catch.
                        out.close();
                    }
                    MainThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(100);
                            listener.onSuccess(file);
                        }
                    });
                } catch (IOException e) {
                    fail(listener, e);
                } finally {
                    // The response is closed on success and failure alike, which releases its
                    // connection.
                    response.close();
                }
            }
        });
    }

    private static void fail(final OnDownloadListener listener, final Exception e) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure(e);
            }
        });
    }

    public interface OnDownloadListener {
        void onProgress(int progress);

        void onSuccess(File file);

        void onFailure(Exception e);
    }
}
