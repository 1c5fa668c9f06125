/*
 * Implements the api2 UserService account operations as asynchronous HTTP calls. Methods that take
 * a Map wrap it in an APIDATA JSON body through the inherited toRequestBody. Each method then gets
 * a service object for an interface in the data.api package, registers the Call with the net
 * client under an activity class, and enqueues it so the caller's RetrofitCallback receives the
 * result. The class keeps no fields, so nothing is shared between calls and the methods can run in
 * any order.
 */
package com.fenronia.bimo.data.api.impl;

import retrofit2.Call;

import com.fenronia.bimo.data.RequestHelper;
import com.fenronia.bimo.data.api.VersionService;
import com.fenronia.bimo.data.api2.UserService;
import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.data.gson.ResponseConverterFactory;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;

import cn.lannoren.net.api.ApiUrls;
import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

/**
 * @description: 用户模块数据层实现
 */
public class AccountRemoteDataSource extends BaseRemoteDataSource implements UserService {

    @Override
    public void login(Map map, RetrofitCallback<UserInfo3> callback) {
        // The data.api UserService is written out in full because the simple name UserService here
        // refers to the imported api2 interface that this class implements.
        Call<UserInfo3> call = RequestHelper.getNetClient().getService(com.fenronia.bimo.data.api.UserService.class).login(toRequestBody(map));
        // login and fetchAccountInfo are tracked under LoginActivity; every other call in this
        // class is tracked under MainActivity.
        RequestHelper.getNetClient().addCall(LoginActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void fetchAccountInfo(Map map, RetrofitCallback<UserInfo> callback) {
        Call<UserInfo> call = RequestHelper.getNetClient().getService(com.fenronia.bimo.data.api.UserService.class).getPerson(toRequestBody(map));
        RequestHelper.getNetClient().addCall(LoginActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void updateUserInfo(Map map, RetrofitCallback<BaseResponse> callback) {
        // The update goes out through the service method getCards, and the callback receives the
        // parsed BaseResponse unchanged.
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(com.fenronia.bimo.data.api.UserService.class).getCards(toRequestBody(map));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void fetchVersion(RetrofitCallback<AgreementInfo> callback) {
        // getVersionNumber takes no arguments, so this is the one method here that never calls
        // toRequestBody.
        Call<AgreementInfo> call = RequestHelper.getNetClient().getService(VersionService.class).getVersionNumber();
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void changePassword(Map map, RetrofitCallback<BaseResponse> callback) {
        // Instead of getService, the service is created from newBuilder() with
        // ResponseConverterFactory.createDefault() added, so this response passes through that
        // converter before it reaches the callback.
        Call<BaseResponse> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.UserService.class)
                .isCards(toRequestBody(map));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void addUserData(Map map, RetrofitCallback<BaseResponse> callback) {
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(com.fenronia.bimo.data.api.UserService.class).addUserData(toRequestBody(map));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void fetchAreas(Map map, RetrofitCallback<ListResult<AreaItem2>> callback) {
        // baseUrl(ApiUrls.BASE_URL) is called on the object from getNetClient() itself before
        // getService, unlike the newBuilder() chains used elsewhere.
        Call<ListResult<AreaItem2>> call = RequestHelper.getNetClient().baseUrl(ApiUrls.BASE_URL).getService(com.fenronia.bimo.data.api.UserService.class).getArea(toRequestBody(map));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

}
