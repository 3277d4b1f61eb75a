/*
 * Publishes a video post. publishVideo asks the view for a VideoInfoBean and copies its fields
 * into a sorted parameter map with type "2". It then signs the map with
 * HttpUtils.buildSignedBodyWithPic and enqueues ClassCircleService.publishDynamic. The outcome
 * returns through view.publishVideoResult, and the service is created once, in the constructor.
 */
package com.almetra.business.classcircle.presenter;

import com.basic.framework.http.ApiCreator;
import com.almetra.base.http.BaseCallback;
import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.api.ClassCircleService;
import com.almetra.business.classcircle.model.VideoInfoBean;
import com.almetra.business.classcircle.view.PublisVideoView;
import com.almetra.utils.HttpUtils;

import java.util.TreeMap;

public class PublisVideoPresenter {

    private PublisVideoView view;
    private ClassCircleService service;

    public PublisVideoPresenter(PublisVideoView view) {
        this.view = view;
        service = ApiCreator.getInstance().createApi(ClassCircleService.class);
    }

    /**
     * 发布视频
     */
    public void publishVideo() {
        TreeMap<String, Object> params = new TreeMap<>();
        // Returns without calling back the view when view or service is missing. It does the same
        // when the view supplies no request.
        if (view == null || service == null) return;
        VideoInfoBean videoInfoRequest = view.getVideoInfoRequest();
        if (videoInfoRequest == null) {
            return;
        }
        // The type is fixed as "2" here, and the bean's classIds list is not sent.
        params.put("type", "2");
        params.put("classId", videoInfoRequest.classId);
        params.put("content", videoInfoRequest.content);
        params.put("videoPath", videoInfoRequest.videoPath);
        params.put("videoPicturePath", videoInfoRequest.videoPicturePath);
        params.put("videoWidth", videoInfoRequest.videoWidth);
        params.put("videoHeight", videoInfoRequest.videoHeight);

        service.publishDynamic(HttpUtils.buildSignedBodyWithPic(params))
                .enqueue(new BaseCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // On success the view gets true and an empty message.
                        view.publishVideoResult(true, "");

                    }

                    @Override
                    public void onError(int code, String msg) {
                        // The message from BaseCallback is passed on unchanged, together with
                        // false.
                        view.publishVideoResult(false, msg);

                    }

                });
    }

}
