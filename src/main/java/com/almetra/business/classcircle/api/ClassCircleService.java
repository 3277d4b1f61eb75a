package com.almetra.business.classcircle.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.model.ClassCircleCommentListResponse;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.model.PraiseListResponse;
import com.almetra.business.classcircle.model.ReceiptListResponse;
import com.almetra.business.classcircle.model.RegisterListResponse;
import com.almetra.business.classcircle.model.StudentListResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Every call is a POST whose fields travel in a prebuilt RequestBody. Nothing is sent until the
 * returned Call is executed or enqueued.
 */
public interface ClassCircleService {
    /**
     * The leading slash makes Retrofit resolve each path from the host root, dropping any path
     * part of the base URL.
     */
    @POST("/fsc-mobile/app/moments/list")
    Call<ClassCircleListResponse> listMoments(@Body RequestBody body);

    @POST("/fsc-mobile/app/class/list")
    Call<ClassListResponse> listClasses(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/add")
    Call<BaseResponse> addMoment(@Body RequestBody body);

    @POST("/fsc-mobile/app/class/student/list")
    Call<StudentListResponse> listStudents(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/detail")
    Call<ClassCircleDetailResponse> getMomentDetail(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/notice/receipt")
    Call<BaseResponse> confirmNoticeReceipt(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/delete")
    Call<BaseResponse> deleteMoment(@Body RequestBody body);

    /**
     * The response payload here is typed as String.
     */
    @POST("/fsc-mobile/app/moments/praised/updatePraise")
    Call<BaseResponse<String>> updatePraise(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/praised/list")
    Call<PraiseListResponse> listPraises(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/receipt/newList")
    Call<ReceiptListResponse> listReceipts(@Body RequestBody body);

    /**
     * Unlike the other list calls, this result comes wrapped in BaseResponse with
     * RegisterListResponse as its payload.
     */
    @POST("/fsc-mobile/app/teacher/register/list")
    Call<BaseResponse<RegisterListResponse>> listRegisters(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/comment/list")
    Call<ClassCircleCommentListResponse> listComments(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/comment/add")
    Call<BaseResponse> addComment(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/comment/delete")
    Call<BaseResponse> deleteComment(@Body RequestBody body);
}
