/*
 * Declares fifteen void calls. Six report to a BaseApiObserver and nine to a RetrofitCallback.
 * Only fetchByKey and removeItem take separate String arguments; every other method takes a raw
 * Map payload whose keys the compiler does not check.
 */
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

public interface ProfileApi extends BaseApi {

    /**
     * key and phoneCode are both Strings, so the compiler cannot catch them being passed in the
     * wrong order.
     */
    void fetchByKey(String key, String phoneCode, RetrofitCallback<BaseResponse> callback);

    void removeItem(String key, String phoneCode, String bookId, BaseApiObserver<CommentResult> observer);

    void updatePerson(Map payload, RetrofitCallback<BaseResponse> callback);

    void fetchMyOrders(Map payload, BaseApiObserver<ApiResponse2<ItemData>> observer);

    void resetPassword(Map payload, RetrofitCallback<BaseResponse> callback);

    void putFormResult(Map payload, BaseApiObserver<OrderResult> observer);

    /**
     * The result is wrapped twice: an ApiResponse around a PageData of LessonItem.
     */
    void fetchCourseRecords(Map payload, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback);

    void queryPayment(Map payload, BaseApiObserver<CreateOrderResponse> observer);

    void deleteCourseRecords(Map payload, RetrofitCallback<BaseResponse> callback);

    void patchFormResult(Map payload, BaseApiObserver<CommentResult> observer);

    void sendPhoneCode(Map params, RetrofitCallback<StatusInfo> callback);

    /**
     * saveInvoice is the only observer-based call here whose result is a plain BaseResponse.
     */
    void saveInvoice(Map payload, BaseApiObserver<BaseResponse> observer);

    void changePhone(Map payload, RetrofitCallback<BaseResponse> callback);

    void deleteWriteRecord(Map payload, RetrofitCallback<BaseResponse> callback);

    void fetchInvoiceMoney(Map payload, RetrofitCallback<VersionInfo> callback);
}
