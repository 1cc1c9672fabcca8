package com.sellelor.log.service;

import com.sellelor.log.upload.BaseResponse;
import com.sellelor.log.upload.FeedbackMailVSecReq;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LogHttpService {
    @POST("log/v1/feedbackMail")
    Call<BaseResponse<String>> feedbackMailVSec(@Body FeedbackMailVSecReq req);
}
