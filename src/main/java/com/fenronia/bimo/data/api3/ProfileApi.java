package com.fenronia.bimo.data.api3;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.ApiResponse2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.CommentResult;
import com.fenronia.bimo.data.entity.CreateOrderResponse;
import com.fenronia.bimo.data.entity.ItemData;
import com.fenronia.bimo.data.entity.LessonItem;
import com.fenronia.bimo.data.entity.OrderResult;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.data.entity.VersionInfo;

import cn.lannoren.net.callback.RetrofitCallback;

import java.util.Map;

/**
 * Calls that take a raw Map are sent as is, so the keys and value types must match what the server
 * expects.
 */
public interface ProfileApi extends BaseApi {

    /**
     * Takes a key and phone code instead of a Map.
     */
    void fetchByKey(String key, String phoneCode, RetrofitCallback<BaseResponse> callback);

    void removeItem(String key, String phoneCode, String bookId, BaseApiObserver<CommentResult> observer);

    void postForm(Map payload, RetrofitCallback<BaseResponse> callback);

    void postFormList(Map payload, BaseApiObserver<ApiResponse2<ItemData>> observer);

    void putForm(Map payload, RetrofitCallback<BaseResponse> callback);

    void putFormResult(Map payload, BaseApiObserver<OrderResult> observer);

    void queryWrapped(Map payload, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback);

    void queryPayment(Map payload, BaseApiObserver<CreateOrderResponse> observer);

    void patchForm(Map payload, RetrofitCallback<BaseResponse> callback);

    void patchFormResult(Map payload, BaseApiObserver<CommentResult> observer);

    /**
     * Callback form of a status query; fetchStatusAsync is the observer-based counterpart.
     */
    void fetchStatus(Map params, RetrofitCallback<StatusInfo> callback);

    void fetchStatusAsync(Map payload, BaseApiObserver<BaseResponse> observer);

    void sendHeartbeat(Map payload, RetrofitCallback<BaseResponse> callback);

    void syncData(Map payload, RetrofitCallback<BaseResponse> callback);

    void checkVersion(Map payload, RetrofitCallback<VersionInfo> callback);
}
