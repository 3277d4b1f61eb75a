/*
 * Declares the Retrofit endpoints the chat feature uses. Every call is a POST that takes a
 * prebuilt OkHttp RequestBody and returns a Call, which the caller must enqueue or execute. Four
 * calls list contacts by class, student, teacher or parent, and one runs a fuzzy teacher search.
 * The remaining four add or read single-chat and group-chat detail records. The caller builds the
 * JSON body itself and reads the result from the typed response model.
 */
package com.almetra.business.im.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.im.model.AccountGroupDetailBean;
import com.almetra.business.im.model.AccountSingleDetailBean;
import com.almetra.business.im.model.ChatClassListResponse;
import com.almetra.business.im.model.ChatParentListResponse;
import com.almetra.business.im.model.ChatSearchListResponse;
import com.almetra.business.im.model.ChatStudentListResponse;
import com.almetra.business.im.model.ChatTeacherListResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation from these annotations. The paths start with a slash, so they
 * resolve against the host of the configured base URL.
 */
public interface ImService {
    /**
     * 查询班级列表
     */
    @POST("/fsc-mobile/app/class/list")
    Call<ChatClassListResponse> queryClassList(@Body RequestBody body);

    /**
     * 查询班级学生列表
     */
    @POST("/fsc-mobile/app/class/student/list")
    Call<ChatStudentListResponse> queryClassStudentList(@Body RequestBody body);

    /**
     * 查询老师列表
     */
    @POST("/fsc-mobile/app/teacher/list")
    Call<ChatTeacherListResponse> queryTeacherList(@Body RequestBody body);

    /**
     * 查询老师家长列表
     */
    @POST("/fsc-mobile/app/teacher/parent/list")
    Call<ChatParentListResponse> queryTeacherParentList(@Body RequestBody body);

    /**
     * 模糊查询老师列表
     */
    @POST("/fsc-mobile/app/teacher/fuzzy/list")
    Call<ChatSearchListResponse> queryTeacherFuzzyList(@Body RequestBody body);

    /**
     * 新增单聊数据明细
     */
    @POST("/fsc-mobile/app/chat/addAccountSingleDetail")
    Call<BaseResponse> addAccountSingleDetail(@Body RequestBody body);

    /**
     * 查询单聊数据明细
     */
    @POST("/fsc-mobile/app/chat/queryAccountSingleDetail")
    Call<BaseResponse<AccountSingleDetailBean>> queryAccountSingleDetail(@Body RequestBody body);

    /**
     * 新增群聊数据明细
     */
    @POST("/fsc-mobile/app/chat/addAccountGroupDetail")
    Call<BaseResponse> addAccountGroupDetail(@Body RequestBody body);

    /**
     * 查询群聊数据明细
     */
    @POST("/fsc-mobile/app/chat/queryAccountGroupDetail")
    Call<BaseResponse<List<AccountGroupDetailBean>>> queryAccountGroupDetail(@Body RequestBody body);
}
