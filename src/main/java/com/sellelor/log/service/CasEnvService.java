package com.sellelor.log.service;

import com.sellelor.log.upload.DefaultEnvResp;
import com.sellelor.log.upload.ReturnData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CasEnvService {
    @GET("cas/v1/env")
    Call<ReturnData<List<DefaultEnvResp>>> getCasEnv(@Query("product_type") String productType);
}
