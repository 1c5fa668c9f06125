/*
 * Declares the account calls as void methods whose results come back through a RetrofitCallback.
 * Every input except fetchVersion's is a raw Map, so no set of keys is fixed at compile time.
 */
package com.fenronia.bimo.data.api3;

import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

public interface AccountApi extends BaseApi {

    void fetchVersion(RetrofitCallback<AgreementInfo> callback);

    void fetchAccountInfo(Map params, RetrofitCallback<UserInfo> callback);

    void updateAccount(Map params, RetrofitCallback<BaseResponse> callback);

    void bindPhone(Map payload, RetrofitCallback<BaseResponse> callback);

    void addUserData(Map payload, RetrofitCallback<BaseResponse> callback);

    void fetchAreas(Map payload, RetrofitCallback<ListResult<AreaItem2>> callback);

    /**
     * This is the only method here whose callback has no type argument.
     */
    void login(Map payload, RetrofitCallback callback);
}
