/*
 * Runs class-circle post uploads in a background Service and reports the outcome through EventBus
 * as an UploadFileEvent: "1" for success, "2" for failure. onStartCommand reads uploadType from
 * the Intent extras. Type "1" takes the cached AttachUplodDataBean from AccountManager, uploads
 * each attachment, and publishes the post once all have arrived, or publishes at once if there are
 * none. Type "2" uploads a video, compressing it first when it exceeds 10 MB, and then publishes
 * it. The uploaded-file list and counter are fields shared by every per-file callback, and the
 * success and failure callbacks end the service with stopSelf.
 */
package com.almetra.business.classcircle.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.basic.framework.http.ApiCreator;
import com.basic.framework.util.CollectionUtils;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.AccountManager;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.event.UploadFileEvent;
import com.almetra.business.classcircle.model.AttachUplodDataBean;
import com.almetra.business.classcircle.model.VideoInfoBean;
import com.almetra.recordvideo.VideoCompressAsyncTask;
import com.almetra.utils.FileUtils;
import com.almetra.utils.HttpUtils;
import com.almetra.utils.file.UploadFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Function: 文件上传服务
 */
public class AttachUploadService extends Service {

    //上传、发布的文件列表
    private List<TreeMap<String, String>> uploadedFiles = new ArrayList<>();
    //已上传的文件数量
    private int uploadedCount = 0;

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The system passes a null Intent when it restarts the service, and this is reported as a
        // failure.
        if (intent == null) {
            EventBus.getDefault().post(new UploadFileEvent("2"));
            return super.onStartCommand(intent, flags, startId);
        }

        Bundle bundle = intent.getExtras();

        if (bundle == null) {
            EventBus.getDefault().post(new UploadFileEvent("2"));
            return super.onStartCommand(intent, flags, startId);
        }

        String type = bundle.getString("uploadType");
        String scope = bundle.getString("scope");

        // uploadType "1" is a text post with attachments and "2" is a video; any other value
        // starts no work. scope is passed through unchanged to the publish request.
        if ("1".equals(type)) {
            // 文本附件上传
            AttachUplodDataBean data = AccountManager.getAttachUploadData();
            String urlStr = bundle.getString("upLoadURL");
            // If no upload data is cached, nothing is sent and no event is posted.
            if (data != null) {
                String dataType = data.type;
                String content = data.content;
                String[] picArry = data.picArr;
                String classId = data.classId;
                String teacherIds = data.teacherIds;
                String studentIds = data.studentIds;
                String publishTime = data.publishTime;

                // Each attachment starts its own upload, and the post is sent only from the
                // callback that completes the last one. With no attachments the post goes out at
                // once with the still-empty uploadedFiles list.
                if (data.attachFiles != null && data.attachFiles.length > 0) {
                    //包含文件上传
                    for (String filePath : data.attachFiles) {
                        //循环上传文件到服务器
                        uploadAttachmentFiles(urlStr, filePath, data, scope, data.classVisiableMemberParams, data.classIds);
                    }
                } else {
                    //不包含文件上传，直接发布动态
                    publishContent(dataType, content, picArry, classId, studentIds, publishTime, uploadedFiles, teacherIds, scope, data.classVisiableMemberParams, data.classIds);
                }
            }
        } else if ("2".equals(type)) {
            //视频上传
            String urlStr = bundle.getString("upLoadURL");
            // filePaths must be present, because new File(null) throws a NullPointerException.
            final String filePath = bundle.getString("filePaths");
            final VideoInfoBean videoInfo = (VideoInfoBean) bundle.getSerializable("videoInfoBean");
            //判断视频大小：小文件直接上传，大文件压缩再上传
            File file = new File(filePath);
            // The size is in kilobytes. For example, a 15,728,640-byte file gives 15360, which is
            // above the 10240 limit, so it is compressed first. A 5 MB file gives 5120 and is
            // uploaded directly, and a missing file has length 0 and also goes straight to upload.
            float filesize = file.length() / 1024f;
            if (filesize > 1024f * 10) {
                //大于10M的文件压缩再上传
                compressVideoThenUpload(videoInfo, urlStr, filePath, scope);
            } else {
                //上传视频
                uploadVideo(videoInfo, urlStr, filePath, scope);
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * 发动态:文本信息
     */
    public void publishContent(String type, String content, String[] pic, String classId, String student,
                               String publishTime, List<TreeMap<String, String>> uploadedFiles,
                               String teacherIds, String scope, List<TreeMap<String, Object>> publishRangeList, List<String> classIds) {
        // Values here can be strings, arrays or lists, so the map holds Objects. Keys stay sorted
        // for HttpUtils.buildSignedBodyWithPic.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        treeMap.put("type", type);
        treeMap.put("content", content);
        treeMap.put("picData", pic);
        // classId and classIds are added only when non-empty, so the request omits them rather
        // than sending blanks.
        if (!TextUtils.isEmpty(classId)) {
            treeMap.put("classId", classId);
        }
        // fileList is always sent, as an empty list when the post has no attachments.
        treeMap.put("fileList", uploadedFiles);
        treeMap.put("scope", scope);

        if (!CollectionUtils.isEmpty(classIds)) {
            treeMap.put("classIds", classIds);
        }
        // Only type "1" posts carry teacher and student ids, the visibility range and publishTime.
        if ("1".equals(type)) {
            treeMap.put("teacherIds", teacherIds);
            treeMap.put("studentIds", student);
            if (!CollectionUtils.isEmpty(publishRangeList)) {
                treeMap.put("publishRangeList", publishRangeList);
            }
            treeMap.put("publishTime", publishTime);
        }

        // Success and error both clear the cached upload data and stop the service; only the
        // posted event differs.
        BaseCallback<BaseResponse> callback = new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                EventBus.getDefault().post(new UploadFileEvent("1"));//上传文件完成
                AccountManager.clearAttachUploadData();//清空文件上传数据缓存
                stopSelf();//停止服务
            }

            @Override
            public void onError(int responseCode, String message) {
                EventBus.getDefault().post(new UploadFileEvent("2"));//上传文件失败
                AccountManager.clearAttachUploadData();//清空文件上传数据缓存
                stopSelf();//停止服务
            }
        };
        ApiCreator.getInstance().createApi(ClassCircleService.class).publishDynamic(HttpUtils.buildSignedBodyWithPic(treeMap)).enqueue(callback);
    }

    private void uploadAttachmentFiles(String uploadURL, final String filePath, final AttachUplodDataBean data,
                                       final String scope, final List<TreeMap<String, Object>> publishRangeMembers, final List<String> classIds) {

        // allCount is the number of attachments in the whole post, so each per-file callback can
        // tell whether it finished the last one.
        final int allCount = data.attachFiles.length;//文件数量
        // Each file gets its own UploadFileUtil, but all of them update the same uploadedCount and
        // uploadedFiles.
        final UploadFileUtil uploadFileUtil = new UploadFileUtil(new UploadFileUtil.UpLoadAttachCallBack() {
            @Override
            public void onSuccess(AttachUplodDataBean bean) {
                if (bean != null) {
                    // The count and list grow in completion order, so fileList may order files
                    // differently from attachFiles. With three files, the third successful
                    // callback raises uploadedCount to 3, which equals allCount, and triggers
                    // publishContent.
                    uploadedCount++;
                    TreeMap<String, String> map = new TreeMap<>();
                    File mFile = new File(filePath);
                    map.put("fileTmpName", bean.fileTmpName);
                    map.put("fileUrl", bean.fileUrl);
                    // fileDataBase64 is always sent as an empty string; the entry refers to the
                    // upload by fileTmpName and fileUrl.
                    map.put("fileDataBase64", "");
                    map.put("fileExtension", FileUtils.getFileExtension(filePath));
                    map.put("fileName", mFile.getName());
                    map.put("fileSize", FileUtils.formatFileSize(FileUtils.getFileSize(mFile)));
                    uploadedFiles.add(map);
                    if (uploadedCount == allCount) {
                        //所有文件上传成功，发布到动态
                        publishContent(data.type, data.content, data.picArr, data.classId, data.studentIds, data.publishTime, uploadedFiles, data.teacherIds, scope, publishRangeMembers, classIds);
                    }
                }
            }

            // A single failed file reports failure for the whole post and stops the service.
            @Override
            public void onFailure(String msg) {
                //文件上传失败
                EventBus.getDefault().post(new UploadFileEvent("2"));
                stopSelf();
            }
        });
        // publishTime is sent along with each file upload.
        uploadFileUtil.uploadAttach(uploadURL, filePath, data.publishTime);
    }

    /**
     * Called directly for small videos and from the compression callback for large ones. On
     * success it publishes the post.
     */
    private void uploadVideo(final VideoInfoBean videoInfo, String urlStr, String filePath, final String scope) {
        //上传视频（包括封面）
        UploadFileUtil uploadFileUtil = new UploadFileUtil(new UploadFileUtil.UpLoadFileCallBack() {
            @Override
            public void onSuccess(VideoInfoBean bean) {
                // videoInfo is updated in place, so publishVideo sends the paths returned by the
                // upload rather than the local ones.
                videoInfo.videoPath = bean.videoPath;
                videoInfo.videoPicturePath = bean.videoPicturePath;
                //发布视频动态
                publishVideo(videoInfo, scope);
            }

            @Override
            public void onFailure(String msg) {
                EventBus.getDefault().post(new UploadFileEvent("2"));
                stopSelf();
            }
        });

        uploadFileUtil.uploadVideo(urlStr, filePath);
    }

    private void compressVideoThenUpload(final VideoInfoBean videoInfo, final String urlStr, final String filePath, final String scope) {
        //压缩视频
        File file = new File(Environment.getExternalStorageDirectory() + "/xiaojiajia/videosCrompress");
        // mkdirs returns false when the folder already exists, so isDirectory covers that case;
        // failure is reported only when neither holds.
        if (file.mkdirs() || file.isDirectory()) {
            VideoCompressAsyncTask compressTask = new VideoCompressAsyncTask(this, new VideoCompressAsyncTask.VideoCompressTaskCallBack() {
                @Override
                public void onResult(boolean isSuccess, String compressedFilePath) {
                    if (isSuccess) {
                        uploadVideo(videoInfo, urlStr, compressedFilePath, scope);
                    } else {
                        EventBus.getDefault().post(new UploadFileEvent("2"));
                        stopSelf();
                    }
                }
            });

            // The task receives the source path and the output folder, and reports the compressed
            // file path through onResult.
            compressTask.execute(filePath, file.getPath());
        } else {
            EventBus.getDefault().post(new UploadFileEvent("2"));
            stopSelf();
        }
    }


    /**
     * 发动态-视频
     */
    private void publishVideo(VideoInfoBean data, String scope) {
        // Video posts are always type "2", and the paths, width and height come from videoInfo as
        // updated after the upload.
        TreeMap<String, Object> treeMap = new TreeMap<>();
        // A null videoInfo sends nothing.
        if (data == null) {
            return;
        }
        treeMap.put("type", "2");
        treeMap.put("scope", scope);
        if (!TextUtils.isEmpty(data.classId)) {
            treeMap.put("classId", data.classId);
        }
        treeMap.put("content", data.content);
        treeMap.put("videoPath", data.videoPath);
        treeMap.put("videoPicturePath", data.videoPicturePath);
        treeMap.put("videoWidth", data.videoWidth);
        treeMap.put("videoHeight", data.videoHeight);
        if (!CollectionUtils.isEmpty(data.classIds)) {
            treeMap.put("classIds", data.classIds);
        }

        // On success the service also stores an upload state through
        // AccountManager.setUploadFileState before it stops.
        BaseCallback<BaseResponse> callBack = new BaseCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                EventBus.getDefault().post(new UploadFileEvent("1"));
                AccountManager.setUploadFileState("10000");
                stopSelf();
            }

            @Override
            public void onError(int responseCode, String message) {
                EventBus.getDefault().post(new UploadFileEvent("2"));
                stopSelf();
            }
        };
        ApiCreator.getInstance().createApi(ClassCircleService.class).publishDynamic(HttpUtils.buildSignedBodyWithPic(treeMap)).enqueue(callBack);
    }
}
