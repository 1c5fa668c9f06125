/*
 * Declares asynchronous login, profile, password, area and version calls. Each delivers its result
 * through a RetrofitCallback, and all but fetchVersion take a raw parameter map.
 */
package com.fenronia.bimo.data.api2;

import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;

import java.util.Map;

import cn.lannoren.net.callback.RetrofitCallback;

public interface UserService {

    void login(Map params, RetrofitCallback<UserInfo3> callback);

    void fetchAccountInfo(Map params, RetrofitCallback<UserInfo> callback);

    void updateUserInfo(Map params, RetrofitCallback<BaseResponse> callback);

    void changePassword(Map params, RetrofitCallback<BaseResponse> callback);

    void addUserData(Map params, RetrofitCallback<BaseResponse> callback);

    void fetchAreas(Map params, RetrofitCallback<ListResult<AreaItem2>> callback);

    /**
     * Takes no parameters, only the callback.
     */
    void fetchVersion(RetrofitCallback<AgreementInfo> callback);

}
