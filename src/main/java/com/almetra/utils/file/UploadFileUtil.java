/*
 * Sends a file as a multipart form POST through one shared OkHttp client. Gson parses the JSON
 * reply into a BaseResponse of the bean type that the upload method chose. The result, either the
 * data or an error message, goes to the single callback the instance was built with. Because
 * deliver casts the data to the type of whichever callback is set, uploadAttach belongs with the
 * attachment constructor and uploadVideo with the file constructor.
 */
package com.almetra.utils.file;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.model.AttachUplodDataBean;
import com.almetra.business.classcircle.model.VideoInfoBean;
import com.almetra.utils.GsonClient;
import com.almetra.utils.MainThreadUtils;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one file as a multipart POST (part "file") and reads the server's answer
 * {status, data}: for an attachment data is {fileTmpName, fileUrl}, for a video
 * {videoPath, videoPicturePath}. Results are reported on the main thread.
 */
public class UploadFileUtil {

    /**
     * Shared by every instance, so they all use one OkHttp client and its connection pool.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Only one of the two callbacks is set, by whichever constructor built the instance; deliver
     * picks by which one is non-null.
     */
    private UpLoadAttachCallBack attachCallBack;
    private UpLoadFileCallBack fileCallBack;

    public UploadFileUtil(UpLoadAttachCallBack attachCallBack) {
        this.attachCallBack = attachCallBack;
    }

    public UploadFileUtil(UpLoadFileCallBack fileCallBack) {
        this.fileCallBack = fileCallBack;
    }

    public void uploadAttach(String url, String filePath, String publishTime) {
        MultipartBody.Builder body = createBody(filePath);
        // A null publishTime is sent as an empty string, so the part is always present.
        body.addFormDataPart("publishTime", publishTime == null ? "" : publishTime);
        // The anonymous TypeToken subclass keeps the generic argument at run time, so Gson builds
        // the right bean inside data.
        post(url, body, new TypeToken<BaseResponse<AttachUplodDataBean>>() {
        }.getType());
    }

    public void uploadVideo(String url, String filePath) {
        post(url, createBody(filePath), new TypeToken<BaseResponse<VideoInfoBean>>() {
        }.getType());
    }

    private static MultipartBody.Builder createBody(String filePath) {
        File file = new File(filePath);
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }

    private void post(String url, MultipartBody.Builder body, final Type type) {
        Request request;
        try {
            // A malformed URL makes the builder throw; catching it here reports the error through
            // the callback instead of to the caller.
            request = new Request.Builder().url(url).post(body.build()).build();
        } catch (RuntimeException e) {
            deliver(null, e.getMessage());
            return;
        }
        // enqueue runs the callbacks on an OkHttp worker thread, which is why results go through
        // deliver to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(null, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // The whole body is read as a string and parsed whatever the HTTP status; a
                    // body that is not JSON throws and is reported below.
                    BaseResponse<?> result = GsonClient.getInstance().getGson().fromJson(response.body().string(), type);
                    // Success needs both the server's success flag and a non-null data object.
                    if (result != null && result.isSuccess() && result.getData() != null) {
                        deliver(result.getData(), null);
                    } else {
                        // An empty body parses to null and gets a fixed message; otherwise the
                        // server's own error text is passed on.
                        deliver(null, result == null ? "上传失败" : result.getErrorMsg());
                    }
                } catch (Exception e) {
                    deliver(null, e.getMessage());
                } finally {
                    // Closes the response on success, failure and exception alike.
                    response.close();
                }
            }
        });
    }

    /**
     * A null data value means failure; message can itself be null, for example when an exception
     * has no message.
     */
    private void deliver(final Object data, final String message) {
        MainThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (attachCallBack != null) {
                    if (data != null) {
                        attachCallBack.onSuccess((AttachUplodDataBean) data);
                    } else {
                        attachCallBack.onFailure(message);
                    }
                } else if (data != null) {
                    fileCallBack.onSuccess((VideoInfoBean) data);
                } else {
                    fileCallBack.onFailure(message);
                }
            }
        });
    }

    public interface UpLoadAttachCallBack {
        void onSuccess(AttachUplodDataBean bean);

        void onFailure(String msg);
    }

    public interface UpLoadFileCallBack {
        void onSuccess(VideoInfoBean bean);

        void onFailure(String msg);
    }
}
