package com.fenronia.bimo.data.api3;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

/**
 * Message calls served by the statistics service.
 */
public interface MessageApi extends BaseApi{

    void sendMessage(Map params, RetrofitCallback<BaseResponse> callback);

    void fetchMessages(Map params, RetrofitCallback<StatusInfo> callback);
}
