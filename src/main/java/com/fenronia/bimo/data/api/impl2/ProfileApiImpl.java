/*
 * Implements ProfileApi by forwarding each call, with no checks or conversions of its own, to one
 * OrderService, a PaymentRemoteDataSource created with this object. Some methods take a
 * RetrofitCallback and others a BaseApiObserver, and this class passes either through untouched to
 * the delegate. Payload maps are raw types, so their keys and values are not type-checked at
 * compile time.
 */
package com.fenronia.bimo.data.api.impl2;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.api.impl.PaymentRemoteDataSource;
import com.fenronia.bimo.data.api2.OrderService;
import com.fenronia.bimo.data.api3.ProfileApi;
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

public class ProfileApiImpl implements ProfileApi {

    /**
     * Each ProfileApiImpl builds its own data source, and the field is never reassigned after
     * construction.
     */
    private OrderService delegate = new PaymentRemoteDataSource();

    @Override
    public void updatePerson(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.updatePerson(payload,callback);
    }

    @Override
    public void resetPassword(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.resetPassword(payload,callback);
    }

    @Override
    public void fetchCourseRecords(Map payload, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback) {
        delegate.fetchCourseRecords(payload,callback);
    }

    @Override
    public void deleteCourseRecords(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.deleteCourseRecords(payload,callback);
    }

    @Override
    public void sendPhoneCode(Map params, RetrofitCallback<StatusInfo> callback) {
        delegate.sendPhoneCode(params,callback);
    }

    @Override
    public void changePhone(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.changePhone(payload,callback);
    }

    @Override
    public void fetchByKey(String key, String phoneCode, RetrofitCallback<BaseResponse> callback) {
        // Both strings go on in the same order. Because each is a String, swapping key and
        // phoneCode at the call site still compiles.
        delegate.queryOrderStatus(key,phoneCode,callback);
    }

    @Override
    public void fetchMyOrders(Map payload, BaseApiObserver<ApiResponse2<ItemData>> observer) {
        // Results arrive as an ApiResponse2 wrapping ItemData, a different wrapper from the
        // ApiResponse that fetchCourseRecords uses.
        delegate.fetchMyOrders(payload,observer);
    }

    @Override
    public void deleteWriteRecord(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.deleteWriteRecord(payload,callback);
    }

    @Override
    public void fetchInvoiceMoney(Map payload, RetrofitCallback<VersionInfo> callback) {
        delegate.fetchInvoiceMoney(payload,callback);
    }

    @Override
    public void putFormResult(Map payload, BaseApiObserver<OrderResult> observer) {
        // putFormResult and patchFormResult both take a raw Map, but they reach different delegate
        // methods and deliver different result types: OrderResult here, CommentResult below.
        delegate.refundOrder(payload,observer);
    }

    @Override
    public void removeItem(String key, String phoneCode, String bookId, BaseApiObserver<CommentResult> observer) {
        // The three strings go on by position to createOrder. The extra bookId is the only
        // difference from fetchByKey's arguments, and the result comes through an observer rather
        // than a callback.
        delegate.createOrder(key,phoneCode,bookId,observer);
    }

    @Override
    public void queryPayment(Map payload, BaseApiObserver<CreateOrderResponse> observer) {
        delegate.fetchPaymentSummary(payload,observer);
    }

    @Override
    public void patchFormResult(Map payload, BaseApiObserver<CommentResult> observer) {
        delegate.submitReceipt(payload,observer);
    }

    @Override
    public void saveInvoice(Map payload, BaseApiObserver<BaseResponse> observer) {
        delegate.saveInvoice(payload,observer);
    }
}
