/*
 * Implements the api2 StatsService by sending registration and registration-code requests as
 * asynchronous HTTP calls through RegistrationService. Each Map is wrapped in the inherited
 * APIDATA JSON body, and every Call is registered under RegisterActivity before it is enqueued to
 * the caller's callback.
 */
package com.fenronia.bimo.data.api.impl;

import com.fenronia.bimo.data.RequestHelper;
import com.fenronia.bimo.data.api.RegistrationService;
import com.fenronia.bimo.data.api2.StatsService;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.ui.activity.login.RegisterActivity;

import cn.lannoren.net.callback.RetrofitCallback;

import retrofit2.Call;

import java.util.Map;

/**
 * @description: 注册模块数据层实现
 */
public class RegisterRemoteDataSource extends BaseRemoteDataSource implements StatsService {

    @Override
    public void register(Map params, RetrofitCallback<BaseResponse> callback) {
        // The callback is enqueued directly, so the caller interprets the BaseResponse; this class
        // adds no result-code check of its own.
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(RegistrationService.class)
                .register(toRequestBody(params));
        RequestHelper.getNetClient().addCall(RegisterActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void sendRegisterCode(Map params, RetrofitCallback<StatusInfo> callback) {
        // Same body format and tracking as register. The result is parsed as StatusInfo
        // instead of BaseResponse.
        Call<StatusInfo> call = RequestHelper.getNetClient().getService(RegistrationService.class)
                .sendRegisterCode(toRequestBody(params));
        RequestHelper.getNetClient().addCall(RegisterActivity.class, call);
        call.enqueue(callback);
    }

}
