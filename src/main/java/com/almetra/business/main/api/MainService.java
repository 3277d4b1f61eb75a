package com.almetra.business.main.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.model.BannerListResponse;
import com.almetra.business.main.model.InfoDetailResponse;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.business.main.model.UnReadResponse;
import com.almetra.business.main.model.UpdateVersionResponse;
import com.almetra.business.main.model.UploadAvatarResponse;
import com.almetra.business.main.model.UserVipInfoResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit endpoints for the main screens. Every call is a POST, and the caller builds the request
 * body that carries the parameters.
 */
public interface MainService {

    /**
     * 资讯列表
     */
    @POST("/fsc-mobile/app/news/queryByPage")
    Call<InfoListResponse> queryInfoList(@Body RequestBody body);

    /**
     * 资讯详情
     */
    @POST("/fsc-mobile/app/news/detail")
    Call<InfoDetailResponse> getInfoDetail(@Body RequestBody body);

    /**
     * 未读通知数
     */
    @POST("/fsc-mobile/app/notice/getUnreceiptNumber")
    Call<UnReadResponse> getUnreadCount(@Body RequestBody body);

    /**
     * 绑定推送
     */
    @POST("/fsc-mobile/pub/member/addPushMessage")
    Call<BaseResponse> addPushMessage(@Body RequestBody body);

    /**
     * 用户信息
     */
    @POST("/fsc-mobile/app/appMember/queryInfo")
    Call<UserInfoResponse> queryUserInfo(@Body RequestBody body);

    /**
     * 获取老师信息
     */
    @POST("/fsc-mobile/app/teacher/query")
    Call<UserInfoResponse> queryTeacher(@Body RequestBody body);

    /**
     * 检查版本
     */
    @POST("/fsc-mobile/pub/system/validVersion")
    Call<UpdateVersionResponse> checkVersion(@Body RequestBody body);

    /**
     * Banner list for the home page header.
     */
    @POST("/fsc-mobile/app/banner/list")
    Call<BannerListResponse> queryBanners(@Body RequestBody body);

    /**
     * Membership benefit info for the current user.
     */
    @POST("/fsc-mobile/app/equity/info")
    Call<UserVipInfoResponse> queryVipInfo(@Body RequestBody body);

    /**
     * 上传头像
     */
    @POST("/fsc-mobile/app/appMember/uploadHeadPic")
    Call<UploadAvatarResponse> uploadAvatar(@Body RequestBody body);
}
