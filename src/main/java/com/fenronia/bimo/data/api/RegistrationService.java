/*
 * Declares the calls that send a registration code and register an account. Neither call is marked
 * ApiMethod, so neither reply is read from APIDATA.
 */
package com.fenronia.bimo.data.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

public interface RegistrationService {
    @POST("user/sendcode")
    @JsonRequest
    Call<StatusInfo> sendRegisterCode(@Body RequestBody requestBody);


    @POST("user/regit")// 注册
    @JsonRequest
    Call<BaseResponse> register(@Body RequestBody requestBody);

}
