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

    void queryOrderStatus(String body, String body2, RetrofitCallback<BaseResponse> callback);

    void createOrder(String body, String body2, String body3, BaseApiObserver<CommentResult> callback);

    void fetchOrderList(Map params, RetrofitCallback<BaseResponse> callback);

    void fetchOrderDetail(Map params, BaseApiObserver<ApiResponse2<ItemData>> callback);

    void cancelOrder(Map params, RetrofitCallback<BaseResponse> callback);

    void refundOrder(Map params, BaseApiObserver<OrderResult> callback);

    void fetchPaymentRecords(Map params, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback);

    void fetchPaymentSummary(Map params, BaseApiObserver<CreateOrderResponse> callback);

    void confirmPayment(Map params, RetrofitCallback<BaseResponse> callback);

    void submitReceipt(Map params, BaseApiObserver<CommentResult> callback);

    void queryInvoice(Map params, RetrofitCallback<StatusInfo> callback);

    void queryInvoiceSummary(Map params, BaseApiObserver<BaseResponse> callback);

    void applyDiscount(Map params, RetrofitCallback<BaseResponse> callback);

    void listCoupons(Map params, RetrofitCallback<BaseResponse> callback);

    void checkBalance(Map params, RetrofitCallback<VersionInfo> callback);

}
