/*
 * Implements the api2 OrderService account, course-record and order/payment requests as
 * asynchronous HTTP calls. Most methods wrap a Map in the inherited APIDATA JSON body, take a
 * UserAccountService from the net client, and enqueue the Call straight onto the caller's
 * RetrofitCallback or BaseApiObserver. Three methods, fetchCourseRecords, fetchMyOrders and
 * fetchInvoiceMoney, instead attach an anonymous Callback. That Callback checks the HTTP status
 * and the body's result code, calls onSuccess or onError, and always ends with onFinish. Methods
 * that need ApiUrls.BASE_URL or an extra GsonConverterFactory build their service from
 * newBuilder() rather than getService. Unlike the other data sources, none of these calls is
 * registered with addCall.
 */
package com.fenronia.bimo.data.api.impl;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.fenronia.bimo.common.util.Logger;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.RequestHelper;
import com.fenronia.bimo.data.api.UserAccountService;
import com.fenronia.bimo.data.api2.OrderService;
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
import cn.lannoren.net.exception.ExceptionHandler;
import cn.lannoren.net.api.ApiUrls;
import converter.gson.GsonConverterFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 订单管理模块数据层实现
 */
public class PaymentRemoteDataSource extends BaseRemoteDataSource implements OrderService {

    @Override
    public void updatePerson(Map params, RetrofitCallback<BaseResponse> callback) {
        // Plain pass-through: the body is the APIDATA-wrapped map, and the callback passed in
        // handles the response directly.
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .updatePerson(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void resetPassword(Map params, RetrofitCallback<BaseResponse> callback) {
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .resetPassword(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void fetchCourseRecords(Map params, RetrofitCallback<ApiResponse<PageData<LessonItem>>> callback) {
        Call<ApiResponse<PageData<LessonItem>>> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .listCourseRecords(toRequestBody(params));
        // The callback passed in is not enqueued directly; this adapter decides between onSuccess
        // and onError and then calls onFinish.
        call.enqueue(new Callback<ApiResponse<PageData<LessonItem>>>() {
            @Override
            public void onResponse(Call<ApiResponse<PageData<LessonItem>>> call, Response<ApiResponse<PageData<LessonItem>>> response) {
                try {
                    // A non-2xx HTTP status is reported as a bare IllegalStateException with no
                    // message, and the body is not read.
                    if (response.isSuccessful()) {
                        ApiResponse<PageData<LessonItem>> body = response.body();
                        // Success needs the numeric result to equal 0; any other value, for
                        // example 3 with message m, becomes ServerException(3, m). A null body
                        // throws NullPointerException here, which the catch below hands to
                        // onError.
                        if (body.getResult() == 0) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(new ExceptionHandler.ServerException(body.getResult(), body.getMessage()));
                        }
                    } else {
                        callback.onError(new IllegalStateException());
                    }
                } catch (Exception e1) {
                    callback.onError(e1);
                } finally {
                    // onFinish runs in finally, so it follows every path, even one where onError
                    // throws.
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<PageData<LessonItem>>> call, Throwable t) {
                // Network errors and Retrofit conversion failures go straight to onError, and
                // finally guarantees onFinish afterwards.
                try {
                    callback.onError(t);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void deleteCourseRecords(Map params, RetrofitCallback<BaseResponse> callback) {
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .deleteCourseRecord(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void sendPhoneCode(Map params, RetrofitCallback<StatusInfo> callback) {
        Call<StatusInfo> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .sendPhoneCode(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void changePhone(Map params, RetrofitCallback<BaseResponse> callback) {
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .changePhone(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void queryOrderStatus(String userId, String cardNo, RetrofitCallback<BaseResponse> callback) {
        // The parameter map is built here from the two strings, so the body is
        // {"APIDATA":{"userId":…,"cardNo":…}}, and it is sent through changeCards.
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("cardNo", cardNo);
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .changeCards(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void fetchMyOrders(Map map, BaseApiObserver<ApiResponse2<ItemData>> callback) {
        // The service is built from newBuilder() with ApiUrls.BASE_URL as base URL rather than
        // from getService, and a local adapter handles the result instead of the observer being
        // enqueued directly.
        Call<ApiResponse2<ItemData>> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).create(UserAccountService.class)
                .getMyOrders(toRequestBody(map));
        call.enqueue(new Callback<ApiResponse2<ItemData>>() {
            @Override
            public void onResponse(Call<ApiResponse2<ItemData>> call, Response<ApiResponse2<ItemData>> response) {
                try {
                    if (response.isSuccessful()) {
                        ApiResponse2<ItemData> body = response.body();
                        // getResult is compared as text, so "0" succeeds and "1002" becomes
                        // ServerException(1002, message). A non-numeric code such as "E1", or a
                        // null result, makes parseInt throw NumberFormatException, which the catch
                        // delivers to onError.
                        if ("0".equals(String.valueOf(body.getResult()))) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(new ExceptionHandler.ServerException(Integer.parseInt(body.getResult()), body.getMessage()));
                        }
                    } else {
                        callback.onError(new IllegalStateException());
                    }
                } catch (Exception e1) {
                    callback.onError(e1);
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<ApiResponse2<ItemData>> call, Throwable t) {
                try {
                    callback.onError(t);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void deleteWriteRecord(Map params, RetrofitCallback<BaseResponse> callback) {
        Call<BaseResponse> call = RequestHelper.getNetClient().getService(UserAccountService.class)
                .deleteWriteRecord(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void fetchInvoiceMoney(Map params, RetrofitCallback<VersionInfo> callback) {
        // The service is built from newBuilder() with GsonConverterFactory added and no base URL
        // set here; the body is parsed as VersionInfo.
        Call<VersionInfo> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(GsonConverterFactory.create()).create(UserAccountService.class)
                .getInvoiceMoney(toRequestBody(params));
        call.enqueue(new Callback<VersionInfo>() {
            @Override
            public void onResponse(Call<VersionInfo> call, Response<VersionInfo> response) {
                try {
                    if (response.isSuccessful()) {
                        VersionInfo body = response.body();
                        // Same success and error rules as fetchMyOrders: text compare against
                        // "0", then parseInt on the error code.
                        if ("0".equals(String.valueOf(body.getResult()))) {
                            callback.onSuccess(body);
                        } else {
                            callback.onError(new ExceptionHandler.ServerException(Integer.parseInt(body.getResult()), body.getMessage()));
                        }
                    } else {
                        callback.onError(new IllegalStateException());
                    }
                } catch (Exception e1) {
                    callback.onError(e1);
                } finally {
                    callback.onFinish();
                }
            }

            @Override
            public void onFailure(Call<VersionInfo> call, Throwable t) {
                try {
                    callback.onError(t);
                } finally {
                    callback.onFinish();
                }
            }
        });
    }

    @Override
    public void refundOrder(Map map, BaseApiObserver<OrderResult> callback) {
        // The observer is enqueued directly, so it alone interprets the OrderResult; the request
        // goes through createInvoiceAlipay with the base URL set to ApiUrls.BASE_URL.
        Call<OrderResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).create(UserAccountService.class)
                .createInvoiceAlipay(toRequestBody(map));
        call.enqueue(callback);
    }

    @Override
    public void createOrder(String mobile, String message, String id, BaseApiObserver<CommentResult> callback) {
        // id is a comma-separated list: "12,15" becomes the JSON array ["12","15"]. A null id
        // throws here, before the try.
        String[] strs = id.split(",");
        JSONObject params = new JSONObject();
        JSONObject data = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            // message must itself be JSON object text and is nested as an object, not a string.
            // The body becomes {"APIDATA":{"userId":mobile,"message":{…},"id":[…]}}, with the
            // mobile argument stored under userId.
            JSONObject msg = new JSONObject(message);
            params.put("APIDATA", data);
            for (String str : strs) {
                array.put(str);
            }
            data.put("userId", mobile);
            data.put("message", msg);
            data.put("id", array);
        } catch (JSONException e) {
            Logger.error("app", "支付宝同步返回结果解析错误");
        }

        // toRequestBody(JSONObject) is used, so params already carries its APIDATA envelope and is
        // not wrapped again.
        Call<CommentResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).create(UserAccountService.class)
                .synchronizeInvoiceAlipay(toRequestBody(params));
        call.enqueue(callback);
    }

    @Override
    public void fetchPaymentSummary(Map map, BaseApiObserver<CreateOrderResponse> callback) {
        // Like submitReceipt, this combines ApiUrls.BASE_URL with an added GsonConverterFactory,
        // and the observer gets the CreateOrderResponse directly.
        Call<CreateOrderResponse> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(GsonConverterFactory.create()).create(UserAccountService.class)
                .createInvoiceWxpay(toRequestBody(map));
        call.enqueue(callback);
    }

    /**
     * 微信同步结果.
     */
    @Override
    public void submitReceipt(Map map, BaseApiObserver<CommentResult> callback) {
        Call<CommentResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(GsonConverterFactory.create()).create(UserAccountService.class)
                .synchronizeInvoiceWxpay(toRequestBody(map));
        call.enqueue(callback);
    }

    @Override
    public void saveInvoice(Map map, BaseApiObserver<BaseResponse> callback) {
        // Uses BASE_URL but, unlike fetchPaymentSummary and submitReceipt, adds no extra converter
        // factory.
        Call<BaseResponse> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).create(UserAccountService.class)
                .saveInvoice(toRequestBody(map));
        call.enqueue(callback);
    }
}
