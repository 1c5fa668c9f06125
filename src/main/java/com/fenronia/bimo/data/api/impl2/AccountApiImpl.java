/*
 * Gives callers of AccountApi a concrete object by handing every call to one UserService held in a
 * field, with the arguments and callback unchanged. That service is an AccountRemoteDataSource
 * built when this object is constructed, so each AccountApiImpl has its own. No method here
 * returns a value or keeps state, and results reach the caller only through the callback passed to
 * the delegate.
 */
package com.fenronia.bimo.data.api.impl2;

import com.fenronia.bimo.data.api.impl.AccountRemoteDataSource;
import com.fenronia.bimo.data.api2.UserService;
import com.fenronia.bimo.data.api3.AccountApi;
import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

public class AccountApiImpl implements AccountApi {

    private UserService delegate = new AccountRemoteDataSource();

    @Override
    public void login(Map payload, RetrofitCallback callback) {
        // The callback is a raw RetrofitCallback, so the compiler checks no result type, and
        // whatever the delegate passes to it arrives typed as Object.
        delegate.login(payload,callback);
    }

    @Override
    public void fetchAccountInfo(Map params, RetrofitCallback<UserInfo> callback) {
        delegate.fetchAccountInfo(params,callback);
    }

    @Override
    public void updateAccount(Map params, RetrofitCallback<BaseResponse> callback) {
        delegate.updateUserInfo(params,callback);
    }

    @Override
    public void fetchVersion(RetrofitCallback<AgreementInfo> callback) {
        delegate.fetchVersion(callback);
    }

    @Override
    public void bindPhone(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.changePassword(payload,callback);
    }

    @Override
    public void addUserData(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.addUserData(payload,callback);
    }

    @Override
    public void fetchAreas(Map payload, RetrofitCallback<ListResult<AreaItem2>> callback) {
        delegate.fetchAreas(payload,callback);
    }
}
