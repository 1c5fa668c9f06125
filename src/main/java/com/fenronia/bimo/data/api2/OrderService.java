/*
 * Declares asynchronous order, payment, invoice and account operations; each member returns void
 * and delivers its outcome through a callback. Members use one of two callback types,
 * RetrofitCallback or BaseApiObserver, and both appear across the list. Most take a raw Map of
 * request parameters, so the keys are chosen by the caller and are not checked at compile time.
 */
package com.fenronia.bimo.data.api2;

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

import java.util.Map;

import cn.lannoren.net.callback.RetrofitCallback;

public interface OrderService {

    /**
     * Takes two plain strings instead of a parameter map.
     */
    void queryOrderStatus(String body, String body2, RetrofitCallback<BaseResponse> callback);

    /**
     * Takes three plain strings and reports through BaseApiObserver rather than RetrofitCallback.
     */
    void createOrder(String body, String body2, String body3, BaseApiObserver<CommentResult> callback);

    void updatePerson(Map params, RetrofitCallback<BaseResponse> callback);

    void fetchMyOrders(Map params, BaseApiObserver<ApiResponse2<ItemData>> callback);

    void resetPassword(Map params, RetrofitCallback<BaseResponse> callback);

    void refundOrder(Map params, BaseApiObserver<OrderResult> callback);

    /**
     * The callback receives a paged list of LessonItem wrapped in ApiResponse.
     */
    void fetchCourseRecords(Map params, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback);

    void fetchPaymentSummary(Map params, BaseApiObserver<CreateOrderResponse> callback);

    void deleteCourseRecords(Map params, RetrofitCallback<BaseResponse> callback);

    void submitReceipt(Map params, BaseApiObserver<CommentResult> callback);

    void sendPhoneCode(Map params, RetrofitCallback<StatusInfo> callback);

    void saveInvoice(Map params, BaseApiObserver<BaseResponse> callback);

    void changePhone(Map params, RetrofitCallback<BaseResponse> callback);

    void deleteWriteRecord(Map params, RetrofitCallback<BaseResponse> callback);

    void fetchInvoiceMoney(Map params, RetrofitCallback<VersionInfo> callback);

}
