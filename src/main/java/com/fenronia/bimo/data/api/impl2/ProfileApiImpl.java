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

/**
 * ProfileApi backed by an OrderService. Each method is a direct pass-through; the payload Map and
 * the callback go to the delegate untouched.
 */
public class ProfileApiImpl implements ProfileApi {

    /**
     * A new PaymentRemoteDataSource is made for each instance.
     */
    private OrderService delegate = new PaymentRemoteDataSource();

    @Override
    public void postForm(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.fetchOrderList(payload,callback);
    }

    @Override
    public void putForm(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.cancelOrder(payload,callback);
    }

    @Override
    public void queryWrapped(Map payload, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback) {
        delegate.fetchPaymentRecords(payload,callback);
    }

    @Override
    public void patchForm(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.confirmPayment(payload,callback);
    }

    @Override
    public void fetchStatus(Map params, RetrofitCallback<StatusInfo> callback) {
        delegate.queryInvoice(params,callback);
    }

    @Override
    public void sendHeartbeat(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.applyDiscount(payload,callback);
    }

    @Override
    public void fetchByKey(String key, String phoneCode, RetrofitCallback<BaseResponse> callback) {
        // The key and phone code are forwarded positionally, in the same order as received.
        delegate.queryOrderStatus(key,phoneCode,callback);
    }

    @Override
    public void postFormList(Map payload, BaseApiObserver<ApiResponse2<ItemData>> observer) {
        delegate.fetchOrderDetail(payload,observer);
    }

    @Override
    public void syncData(Map payload, RetrofitCallback<BaseResponse> callback) {
        delegate.listCoupons(payload,callback);
    }

    @Override
    public void checkVersion(Map payload, RetrofitCallback<VersionInfo> callback) {
        delegate.checkBalance(payload,callback);
    }

    @Override
    public void putFormResult(Map payload, BaseApiObserver<OrderResult> observer) {
        delegate.refundOrder(payload,observer);
    }

    @Override
    public void removeItem(String key, String phoneCode, String bookId, BaseApiObserver<CommentResult> observer) {
        // The three strings keep their order; the delegate receives key, phoneCode, bookId.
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
    public void fetchStatusAsync(Map payload, BaseApiObserver<BaseResponse> observer) {
        // Observer counterpart of fetchStatus, but it is backed by a different delegate method.
        delegate.queryInvoiceSummary(payload,observer);
    }
}
