/*
 * Retrofit declarations for three exam endpoints. Each is a POST where the caller supplies the
 * whole request body and gets back a Call, typed to the matching response model, that has not run
 * yet and still has to be executed or enqueued.
 */
package com.almetra.business.score.api;

import com.almetra.business.score.model.ExamAnalyzeResponse;
import com.almetra.business.score.model.ExamDetailResponse;
import com.almetra.business.score.model.ExamListResponse;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ScoreService {

    @POST("/fsc-mobile/app/exam/list")
    Call<ExamListResponse> getExamList(@Body RequestBody body);

    @POST("/fsc-mobile/app/exam/info")
    Call<ExamDetailResponse> getExamDetail(@Body RequestBody body);

    @POST("/fsc-mobile/app/exam/rank")
    Call<ExamAnalyzeResponse> getExamAnalyze(@Body RequestBody body);
}
