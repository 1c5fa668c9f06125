/*
 * Declares the calls for the user profile, card status, extra user data, area lookup and login.
 * Every call posts a RequestBody, and every reply except the one for isCards is decoded from the
 * full body rather than from APIDATA.
 */
package com.fenronia.bimo.data.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.ApiMethod;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

/**
 * Only isCards is marked ApiMethod, so only its reply is read from "APIDATA" by
 * ResponseConverterFactory.
 */
public interface UserService {

    @POST("user/getPerson")
    @JsonRequest
    Call<UserInfo> getPerson(@Body RequestBody requestBody);

    /**
     * getCards and isCards both return BaseResponse, but getCards reads it from the whole reply
     * and isCards reads it from the APIDATA object.
     */
    @POST("user/cards")
    @JsonRequest
    Call<BaseResponse> getCards(@Body RequestBody requestBody);


    @POST("user/isCards")
    @ApiMethod
    Call<BaseResponse> isCards(@Body RequestBody requestBody);

    @POST("user/addData")
    @JsonRequest
    Call<BaseResponse> addUserData(@Body RequestBody requestBody);


    @POST("area/getArea")
    @JsonRequest
    Call<ListResult<AreaItem2>> getArea(@Body RequestBody requestBody);

    @POST("user/login") // 登录
    @JsonRequest
    Call<UserInfo3> login(@Body RequestBody requestBody);
}
