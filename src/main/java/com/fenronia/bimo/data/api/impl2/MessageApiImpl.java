package com.fenronia.bimo.data.api.impl2;

import com.fenronia.bimo.data.api.impl.RegisterRemoteDataSource;
import com.fenronia.bimo.data.api2.StatsService;
import com.fenronia.bimo.data.api3.MessageApi;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

/**
 * MessageApi over a StatsService; each instance creates its own RegisterRemoteDataSource.
 */
public class MessageApiImpl implements MessageApi {
    private StatsService delegate = new RegisterRemoteDataSource();

    @Override
    public void sendMessage(Map params, RetrofitCallback<BaseResponse> callback) {
        // Sending a message is carried out by the delegate's fetchStatistics with the same params
        // and callback.
        delegate.fetchStatistics(params,callback);
    }

    @Override
    public void fetchMessages(Map params, RetrofitCallback<StatusInfo> callback) {
        delegate.fetchReport(params,callback);
    }
}
