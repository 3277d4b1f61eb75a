package com.almetra.business.notice.api;

import com.almetra.base.http.BaseResponse;
import com.almetra.business.notice.model.NoticeDetailResponse;
import com.almetra.business.notice.model.NoticeListResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * All calls are POST with a body built by the caller. updateReceipt returns only the base
 * response, with no notice data.
 */
public interface NoticeService {

    @POST(value = "/fsc-mobile/app/notice/queryByPage")
    Call<NoticeListResponse> queryPage(@Body RequestBody request);

    @POST(value = "/fsc-mobile/app/notice/query")
    Call<NoticeDetailResponse> queryDetail(@Body RequestBody request);

    @POST(value = "/fsc-mobile/app/notice/updateIsreceipt")
    Call<BaseResponse> updateReceipt(@Body RequestBody request);

    @POST(value = "/fsc-mobile/app/notice/signature")
    Call<BaseResponse> submitSignature(@Body RequestBody request);
}
