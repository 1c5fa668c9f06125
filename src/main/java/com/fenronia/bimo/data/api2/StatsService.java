/*
 * Declares two asynchronous registration calls, each taking a raw parameter map and a
 * RetrofitCallback.
 */
package com.fenronia.bimo.data.api2;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

import java.util.Map;

import cn.lannoren.net.callback.RetrofitCallback;

public interface StatsService {

    void register(Map params, RetrofitCallback<BaseResponse> callback);

    void sendRegisterCode(Map params, RetrofitCallback<StatusInfo> callback);

}
