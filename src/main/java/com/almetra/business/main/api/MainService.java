/*
 * Maps the main module's server calls to Retrofit methods. Each method is a POST under /fsc-mobile
 * that takes one prebuilt RequestBody and returns an unsent Call. Callers build the body, for
 * example from signed parameters as DiscoverFragment does for another service, then enqueue or
 * execute the Call. Paths begin with a slash, so Retrofit resolves them against the base URL's
 * host and ignores any path the base URL carries. Replies arrive either as dedicated response
 * classes or as BaseResponse wrapping a list, a bean or a plain String. queryUserInfo and
 * queryTeacher share UserInfoResponse.
 */
package com.almetra.business.main.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.model.BannerListResponse;
import com.almetra.business.main.model.FocusInfomationListBean;
import com.almetra.business.main.model.InfoDetailResponse;
import com.almetra.business.main.model.InfoListResponse;
import com.almetra.business.main.model.InviteUserBean;
import com.almetra.business.main.model.MailDetailBean;
import com.almetra.business.main.model.QueryByPageBean;
import com.almetra.business.main.model.QuestionsListBean;
import com.almetra.business.main.model.QuestionsListDetailBean;
import com.almetra.business.main.model.SchoolQuestionListBean;
import com.almetra.business.main.model.ScriptionNumberListBean;
import com.almetra.business.main.model.UnReadResponse;
import com.almetra.business.main.model.UpdateVersionResponse;
import com.almetra.business.main.model.UploadAvatarResponse;
import com.almetra.business.main.model.UserVipInfoResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit generates the implementation at run time, as ApiCreator.getInstance().createApi does
 * for a service in DiscoverFragment. Each returned Call can run only once, so a retry needs a
 * fresh method call or clone().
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
     * Fetches banners into BannerListResponse. IndexContract.View.showBanners takes a list of
     * BannerListResponse.Data, which IndexFragment passes straight to its header view.
     */
    @POST("/fsc-mobile/app/banner/list")
    Call<BannerListResponse> queryBanners(@Body RequestBody body);

    /**
     * Fetches the member's equity data as UserVipInfoResponse. Like the first group of methods in
     * this interface, it uses a dedicated response class rather than a BaseResponse wrapper, and
     * it takes the whole request body prebuilt.
     */
    @POST("/fsc-mobile/app/equity/info")
    Call<UserVipInfoResponse> queryVipInfo(@Body RequestBody body);

    /**
     * 上传头像
     */
    @POST("/fsc-mobile/app/appMember/uploadHeadPic")
    Call<UploadAvatarResponse> uploadAvatar(@Body RequestBody body);

    /**
     * 资讯列表（按标签）
     */
    @POST("/fsc-mobile/app/news/queryByTag")
    Call<InfoListResponse> getInfomationList(@Body RequestBody body);

    /**
     * 学校资讯列表
     */
    @POST("/fsc-mobile/app/news/querySchoolNews")
    Call<InfoListResponse> getSchoolInfoList(@Body RequestBody body);

    /**
     * 资讯号列表（含关注状态）
     */
    @POST("/fsc-mobile/app/news/platform/list")
    Call<BaseResponse<List<FocusInfomationListBean>>> getFocusInfomationList(@Body RequestBody body);

    /**
     * 关注/取消关注资讯号
     */
    @POST("/fsc-mobile/app/news/platform/follow")
    Call<BaseResponse<String>> updateFocusStatus(@Body RequestBody body);

    /**
     * 是否已关注城市资讯
     */
    @POST("/fsc-mobile/app/news/city/check")
    Call<BaseResponse<String>> checkFocusCity(@Body RequestBody body);

    /**
     * 关注城市资讯
     */
    @POST("/fsc-mobile/app/news/city/follow")
    Call<BaseResponse<String>> focusCity(@Body RequestBody body);

    /**
     * 订阅号列表
     */
    @POST("/fsc-mobile/app/news/platform/subscription")
    Call<BaseResponse<List<ScriptionNumberListBean>>> getSubscriptionNumberList(@Body RequestBody body);

    /**
     * 站内信列表
     */
    @POST("/fsc-mobile/app/mail/queryByPage")
    Call<BaseResponse<List<QueryByPageBean>>> queryMailByPage(@Body RequestBody body);

    /**
     * 站内信详情
     */
    @POST("/fsc-mobile/app/mail/detail")
    Call<BaseResponse<MailDetailBean>> queryMailDetail(@Body RequestBody body);

    /**
     * 站内信标为已读
     */
    @POST("/fsc-mobile/app/mail/updateReadStatus")
    Call<BaseResponse<String>> updateMailReadStatus(@Body RequestBody body);

    /**
     * 推送打开的站内信标为已读
     */
    @POST("/fsc-mobile/app/mail/read")
    Call<BaseResponse<String>> readMail(@Body RequestBody body);

    /**
     * 站内信全部已读
     */
    @POST("/fsc-mobile/app/mail/readAll")
    Call<BaseResponse<String>> readAllMail(@Body RequestBody body);

    /**
     * 班级问答列表
     */
    @POST("/fsc-mobile/app/question/queryByPage")
    Call<BaseResponse<List<QuestionsListBean>>> getQuestionsList(@Body RequestBody body);

    /**
     * 问答回复列表
     */
    @POST("/fsc-mobile/app/question/reply/queryByPage")
    Call<BaseResponse<List<QuestionsListDetailBean>>> getQuestionDetailList(@Body RequestBody body);

    /**
     * 问答标为已读
     */
    @POST("/fsc-mobile/app/question/updateReadType")
    Call<BaseResponse<QuestionsListBean>> updateQuestionReadType(@Body RequestBody body);

    /**
     * 提问
     */
    @POST("/fsc-mobile/app/question/submit")
    Call<BaseResponse<String>> submitQuestion(@Body RequestBody body);

    /**
     * 追问
     */
    @POST("/fsc-mobile/app/question/followUp")
    Call<BaseResponse<String>> submitFollowUp(@Body RequestBody body);

    /**
     * 可提问的学校
     */
    @POST("/fsc-mobile/app/question/school/list")
    Call<BaseResponse<List<SchoolQuestionListBean>>> getSchoolQuestionList(@Body RequestBody body);

    /**
     * 邀请信息
     */
    @POST("/fsc-mobile/app/invite/info")
    Call<BaseResponse<InviteUserBean>> inviteUser(@Body RequestBody body);

    /**
     * 邀请海报
     */
    @POST("/fsc-mobile/app/invite/poster")
    Call<BaseResponse<List<String>>> getPoster(@Body RequestBody body);
}
