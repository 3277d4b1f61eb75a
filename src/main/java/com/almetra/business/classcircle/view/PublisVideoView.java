package com.almetra.business.classcircle.view;

import com.almetra.business.classcircle.model.VideoInfoBean;

/**
 * 视频动态界面接口
 */
public interface PublisVideoView {
    /**
     * 视频发布请求
     */
    VideoInfoBean getVideoInfoRequest();

    /**
     *
     * @param isSuccess  情况 true 成功 false 失败
     * @param msg  失败信息
     */
    void publishVideoResult(boolean isSuccess, String msg);
}
