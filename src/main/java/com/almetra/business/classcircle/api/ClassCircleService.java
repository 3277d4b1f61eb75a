/*
 * Declares the Retrofit calls for the class-circle backend. Every method POSTs a caller-built
 * okhttp3 RequestBody to a path under /fsc-mobile/app and returns a Call, which does nothing until
 * the caller executes or enqueues it. The calls cover moments and their comments, praises,
 * receipts, flowers, noticeMould entries and silent-list management, plus class, student, teacher
 * and register lists. Some replies arrive as their own response models. Others arrive as
 * BaseResponse around a typed payload, and the raw BaseResponse calls carry no typed payload.
 */
package com.almetra.business.classcircle.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.classcircle.model.ClassCircleCommentListResponse;
import com.almetra.business.classcircle.model.ClassCircleDetailResponse;
import com.almetra.business.classcircle.model.ClassCircleListResponse;
import com.almetra.business.classcircle.model.ClassInfoListBean;
import com.almetra.business.classcircle.model.ClassListResponse;
import com.almetra.business.classcircle.model.ClassesListBean;
import com.almetra.business.classcircle.model.FlowerParentListBean;
import com.almetra.business.classcircle.model.NoticeMouldItemBean;
import com.almetra.business.classcircle.model.NoticeMouldItemDetailBean;
import com.almetra.business.classcircle.model.NoticeMouldTypeBean;
import com.almetra.business.classcircle.model.PraiseListResponse;
import com.almetra.business.classcircle.model.ReceiptListResponse;
import com.almetra.business.classcircle.model.ReceiptListResponseNew;
import com.almetra.business.classcircle.model.RegisterListResponse;
import com.almetra.business.classcircle.model.StopTalkingManageListBean;
import com.almetra.business.classcircle.model.TeacherListBean;
import com.almetra.business.im.model.ChatStudentListResponse;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClassCircleService {
    /**
     * Returns a dedicated list model rather than a BaseResponse wrapper, and
     * ClassCircleMessageAdapter consumes its Data entries.
     */
    @POST("/fsc-mobile/app/moments/list")
    Call<ClassCircleListResponse> listMoments(@Body RequestBody body);

    /**
     * Its ClassListResponse.Data items are the rows ClassListAdapter binds.
     */
    @POST("/fsc-mobile/app/class/list")
    Call<ClassListResponse> listClasses(@Body RequestBody body);

    /**
     * Raw BaseResponse: the caller can read only the generic reply fields, with no typed payload.
     */
    @POST("/fsc-mobile/app/moments/add")
    Call<BaseResponse> addMoment(@Body RequestBody body);

    /**
     * A school or class post with attachments or a video (type "2").
     */
    @POST("/fsc-mobile/app/moments/dynamic/add")
    Call<BaseResponse> publishDynamic(@Body RequestBody body);

    /**
     * Shares ChatStudentListResponse with the im package, and its entries feed
     * VisibleMemberAdapter.
     */
    @POST("/fsc-mobile/app/class/student/list")
    Call<ChatStudentListResponse> listStudents(@Body RequestBody body);

    @POST("/fsc-mobile/app/teacher/list")
    Call<BaseResponse<List<TeacherListBean>>> getTeacherList(@Body RequestBody body);

    @POST("/fsc-mobile/app/class/info/list")
    Call<BaseResponse<List<ClassInfoListBean>>> getClassInfoList(@Body RequestBody body);

    @POST("/fsc-mobile/app/class/member/list")
    Call<BaseResponse<List<ClassesListBean>>> getClassList(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/detail")
    Call<ClassCircleDetailResponse> getMomentDetail(@Body RequestBody body);

    /**
     * Raw BaseResponse again, so success is judged from the wrapper alone.
     */
    @POST("/fsc-mobile/app/moments/notice/receipt")
    Call<BaseResponse> confirmNoticeReceipt(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/delete")
    Call<BaseResponse> deleteMoment(@Body RequestBody body);

    /**
     * Unlike the other write calls, this one returns a String payload inside the BaseResponse.
     */
    @POST("/fsc-mobile/app/moments/praised/updatePraise")
    Call<BaseResponse<String>> updatePraise(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/praised/list")
    Call<PraiseListResponse> listPraises(@Body RequestBody body);

    /**
     * Two receipt lists exist: this one returns ReceiptListResponse, whose items
     * ReceiptListAdapter binds. The call below wraps a ReceiptListResponseNew in BaseResponse.
     */
    @POST("/fsc-mobile/app/moments/receipt/newList")
    Call<ReceiptListResponse> listReceipts(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/receipt/classList")
    Call<BaseResponse<ReceiptListResponseNew>> getReceiptList(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/flower/list")
    Call<BaseResponse<List<FlowerParentListBean>>> getFlowerParentList(@Body RequestBody body);

    /**
     * The three noticeMould calls return a type list, an item list and a single item detail.
     */
    @POST("/fsc-mobile/app/moments/noticeMould/typeList")
    Call<BaseResponse<List<NoticeMouldTypeBean>>> getNoticeMouldTypeList(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/noticeMould/list")
    Call<BaseResponse<List<NoticeMouldItemBean>>> getNoticeMouldList(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/noticeMould/detail")
    Call<BaseResponse<NoticeMouldItemDetailBean>> getNoticeMouldDetail(@Body RequestBody body);

    @POST("/fsc-mobile/app/teacher/register/list")
    Call<BaseResponse<RegisterListResponse>> listRegisters(@Body RequestBody body);

    /**
     * Returns a dedicated model whose Comment items CommentListAdapter binds. Adding and deleting
     * comments below return raw BaseResponse.
     */
    @POST("/fsc-mobile/app/moments/comment/list")
    Call<ClassCircleCommentListResponse> listComments(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/comment/add")
    Call<BaseResponse> addComment(@Body RequestBody body);

    @POST("/fsc-mobile/app/moments/comment/delete")
    Call<BaseResponse> deleteComment(@Body RequestBody body);

    /**
     * Returns the member list that the silent/update call below acts on.
     */
    @POST("/fsc-mobile/app/moments/silent/list")
    Call<BaseResponse<List<StopTalkingManageListBean>>> getStopTalkingMemberList(@Body RequestBody body);

    /**
     * operate "0" mutes the member on the post, "1" lifts it.
     */
    @POST("/fsc-mobile/app/moments/silent/update")
    Call<BaseResponse> changeTalkingStatus(@Body RequestBody body);
}
