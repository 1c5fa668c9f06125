/*
 * Implements MessageApi by forwarding both calls, with their Map params and callback, to one
 * StatsService, a RegisterRemoteDataSource created with this object. Results come back only
 * through the callbacks.
 */
package com.fenronia.bimo.data.api.impl2;

import com.fenronia.bimo.data.api.impl.RegisterRemoteDataSource;
import com.fenronia.bimo.data.api2.StatsService;
import com.fenronia.bimo.data.api3.MessageApi;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

public class MessageApiImpl implements MessageApi {
    private StatsService delegate = new RegisterRemoteDataSource();

    @Override
    public void register(Map params, RetrofitCallback<BaseResponse> callback) {
        delegate.register(params,callback);
    }

    @Override
    public void sendRegisterCode(Map params, RetrofitCallback<StatusInfo> callback) {
        // Its callback carries a StatusInfo, not the BaseResponse that register delivers.
        delegate.sendRegisterCode(params,callback);
    }
}
