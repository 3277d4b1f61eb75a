/*
 * Declares the account-related HTTP endpoints as a Retrofit service interface. Each method is a
 * POST to a fixed path under /fsc-mobile and takes an already-built OkHttp RequestBody, so the
 * caller chooses both the body content and its media type. Retrofit builds the implementation from
 * these annotations. Each method returns a Call that does nothing until the caller executes or
 * enqueues it. Most results are wrapped in BaseResponse with a typed payload. Registration, login,
 * member and teacher queries, the guardian list and VIP info use their own response classes
 * instead.
 */
package com.almetra.business.account.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.account.model.BindStudentBean;
import com.almetra.business.account.model.CreditsOutlineBean;
import com.almetra.business.account.model.GetIntegralBean;
import com.almetra.business.account.model.GradeAndClassListBean;
import com.almetra.business.account.model.GuardianListResponse;
import com.almetra.business.account.model.IntegralListBean;
import com.almetra.business.account.model.IntegralSignBean;
import com.almetra.business.account.model.LoginSmsCodeBean;
import com.almetra.business.account.model.RegisterResponse;
import com.almetra.business.account.model.SchoolListBean;
import com.almetra.business.account.model.TeacherbindBean;
import com.almetra.business.account.model.UserInfoResponse;
import com.almetra.business.main.model.UserVipInfoResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 用户账号
 */
public interface AccountService {

    /**
     * Registration request whose result is parsed into RegisterResponse, the same type that login
     * and the UUID lookup return.
     */
    @POST("/fsc-mobile/pub/member/mregist")
    Call<RegisterResponse> registerMember(@Body RequestBody body);

    /**
     * Login call whose response is also parsed into RegisterResponse, so callers read login
     * results through the same fields as registration.
     */
    @POST("/fsc-mobile/pub/login/login")
    Call<RegisterResponse> login(@Body RequestBody body);

    /**
     * Looks up a member from whatever the body carries, and is again parsed into RegisterResponse.
     */
    @POST("/fsc-mobile/app/appMember/queryByUuid")
    Call<RegisterResponse> queryMemberByUuid(@Body RequestBody body);

    /**
     * 积分记录
     */
    @POST("/fsc-mobile/app/integral/record/getCreditsOutline")
    Call<BaseResponse<CreditsOutlineBean>> getCreditsOutline(@Body RequestBody body);

    /**
     * Sign-in for points; the payload comes back as an IntegralSignBean inside BaseResponse.
     */
    @POST("/fsc-mobile/app/integral/sign")
    Call<BaseResponse<IntegralSignBean>> signIntegral(@Body RequestBody body);

    /**
     * Here the BaseResponse payload is a List of IntegralListBean rather than a single bean.
     */
    @POST("/fsc-mobile/app/integral/record/getIntegralList")
    Call<BaseResponse<List<IntegralListBean>>> getIntegralList(@Body RequestBody body);

    /**
     * 获取积分
     */
    @POST("/fsc-mobile/app/integral/getIntegral")
    Call<BaseResponse<GetIntegralBean>> getIntegral(@Body RequestBody body);

    /**
     * 发送短信验证码
     */
    @POST("/fsc-mobile/pub/member/sendAc")
    Call<BaseResponse<LoginSmsCodeBean>> sendSmsCode(@Body RequestBody body);

    /**
     * 注册
     */
    @POST("/fsc-mobile/pub/member/mregistac")
    Call<BaseResponse> verifyRegisterCode(@Body RequestBody body);

    /**
     * 用户信息
     */
    @POST("/fsc-mobile/app/appMember/queryInfo")
    Call<UserInfoResponse> queryMemberInfo(@Body RequestBody body);

    /**
     * 查询老师信息
     */
    @POST("/fsc-mobile/app/teacher/query")
    Call<UserInfoResponse> queryTeacher(@Body RequestBody body);

    /**
     * 提交意见反馈
     */
    @POST("/fsc-mobile/app/feedback/record")
    Call<BaseResponse> submitFeedback(@Body RequestBody body);

    /**
     * 查询全部监护人
     */
    @POST("/fsc-mobile/app/appMember/getAllGuardian")
    Call<GuardianListResponse> getAllGuardians(@Body RequestBody body);

    /**
     * 保存选择的关系
     */
    @POST("/fsc-mobile/app/chooseRelation/choose")
    Call<BaseResponse> chooseRelation(@Body RequestBody body);

    /**
     * VIP相关信息
     */
    @POST("/fsc-mobile/app/equity/info")
    Call<UserVipInfoResponse> getVipInfo(@Body RequestBody body);

    /**
     * 获取全部学校列表
     */
    @POST("/fsc-mobile/pub/school/list")
    Call<BaseResponse<List<SchoolListBean>>> getSchoolList(@Body RequestBody body);

    /**
     * 查询老师预设信息
     */
    @POST("/fsc-mobile/app/teacher/queryReservedInfo")
    Call<BaseResponse<List<SchoolListBean>>> queryReservedTeacherInfo(@Body RequestBody body);

    /**
     * 老师获取验证码
     */
    @POST("/fsc-mobile/app/teacher/sendAc")
    Call<BaseResponse> sendTeacherSmsCode(@Body RequestBody body);

    /**
     * Links a student to the parent account; the payload is a BindStudentBean, the same type the
     * grade-based binding further down returns.
     */
    @POST("/fsc-mobile/app/parent/bindStudent")
    Call<BaseResponse<BindStudentBean>> bindStudent(@Body RequestBody body);

    /**
     * Teacher binding, answered with a TeacherbindBean payload.
     */
    @POST("/fsc-mobile/app/teacher/bind")
    Call<BaseResponse<TeacherbindBean>> bindTeacher(@Body RequestBody body);

    /**
     * Returns a bare BaseResponse with no typed payload, so callers can only read the shared
     * response fields.
     */
    @POST("/fsc-mobile/app/teacher/updateReservedMobile")
    Call<BaseResponse> updateReservedMobile(@Body RequestBody body);

    /**
     * Also answered with an untyped BaseResponse, carrying no payload class.
     */
    @POST("/fsc-mobile/app/parent/updateRelationship")
    Call<BaseResponse> updateRelationship(@Body RequestBody body);

    /**
     * 按年级班级关联学生; only BindStudentByGradePresenter calls it, and no screen uses that
     * presenter.
     */
    @POST("/fsc-mobile/app/parent/bindStudentByGrade")
    Call<BaseResponse<BindStudentBean>> bindStudentByGrade(@Body RequestBody body);

    /**
     * 学校的年级和班级列表; only GradeAndClassListPresneter calls it, and no screen uses that
     * presenter.
     */
    @POST("/fsc-mobile/app/school/getGradeAndClassList")
    Call<BaseResponse<GradeAndClassListBean>> getGradeAndClassList(@Body RequestBody body);

}
