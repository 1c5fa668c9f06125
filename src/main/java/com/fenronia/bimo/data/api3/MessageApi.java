/*
 * Declares two void calls, each taking a raw Map and a RetrofitCallback. register reports a
 * BaseResponse and sendRegisterCode a StatusInfo.
 */
package com.fenronia.bimo.data.api3;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

/**
 * Registration calls: the SMS code and the sign-up.
 */
public interface MessageApi extends BaseApi{

    void register(Map params, RetrofitCallback<BaseResponse> callback);

    void sendRegisterCode(Map params, RetrofitCallback<StatusInfo> callback);
}
