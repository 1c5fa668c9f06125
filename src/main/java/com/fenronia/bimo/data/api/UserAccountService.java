/*
 * Declares the account calls: profile and password updates, the lesson-record list and its
 * deletion, phone-number change, card change, the order list, write-record deletion and invoice
 * payment. None is marked ApiMethod, so ResponseConverterFactory returns no response converter for
 * any of them, and each declared type is decoded from the full reply by another registered
 * converter. The invoice synchronize calls post to the same paths that CourseService uses for its
 * Alipay and WeChat Pay synchronize calls.
 */
package com.fenronia.bimo.data.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

import cn.lannoren.net.annotation.JsonRequest;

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

public interface UserAccountService {

    @POST("user/updatePerson")
    @JsonRequest
    Call<BaseResponse> updatePerson(@Body RequestBody requestBody);

    @POST("user/resetPassword") // 修改密码
    @JsonRequest
    Call<BaseResponse> resetPassword(@Body RequestBody requestBody);

    /**
     * Marked JsonRequest only, not ApiMethod, so ResponseConverterFactory does not unwrap the
     * ApiResponse from "APIDATA".
     */
    @POST("course/record/list") // 我的听课
    @JsonRequest
    Call<ApiResponse<PageData<LessonItem>>> listCourseRecords(@Body RequestBody requestBody);

    @POST("course/record/delete") // 我的听课 - 删除
    @JsonRequest
    Call<BaseResponse> deleteCourseRecord(@Body RequestBody requestBody);

    /**
     * Posts to the same path as RegistrationService.sendRegisterCode.
     */
    @POST("user/sendcode")
    @JsonRequest
    Call<StatusInfo> sendPhoneCode(@Body RequestBody requestBody);

    @POST("user/changePhone")
        // 更换手机号码
    @JsonRequest
    Call<BaseResponse> changePhone(@Body RequestBody requestBody);

    @POST("cards/change")
    @JsonRequest
    Call<BaseResponse> changeCards(@Body RequestBody requestBody);

    /**
     * Returns ApiResponse2 rather than ApiResponse, with ItemData as its content type.
     */
    @POST("order/myOrder") // 我的订单
    @JsonRequest
    Call<ApiResponse2<ItemData>> getMyOrders(@Body RequestBody requestBody);

    /**
     * Uses the path writerecord/delWriterecord, which is not the writerecord/deleteWriteRecords
     * path of WriteRecordService.deleteWriteRecords.
     */
    @POST("writerecord/delWriterecord")
        // 练字记录删除
    @JsonRequest
    Call<BaseResponse> deleteWriteRecord(@Body RequestBody requestBody);

    /**
     * The reply of invoice/getMoney is decoded into VersionInfo.
     */
    @POST("invoice/getMoney")
    @JsonRequest
    Call<VersionInfo> getInvoiceMoney(@Body RequestBody requestBody);

    @POST("invoice/alipay")
        // 创建支付宝订单
    @JsonRequest
    Call<OrderResult> createInvoiceAlipay(@Body RequestBody requestBody);

    @POST("alipay/synchronize")
    @JsonRequest
    Call<CommentResult> synchronizeInvoiceAlipay(@Body RequestBody requestBody);

    @POST("invoice/wxpay")
        // 创建微信订单
    @JsonRequest
    Call<CreateOrderResponse> createInvoiceWxpay(@Body RequestBody requestBody);

    @POST("wxpay/synchronize")
    @JsonRequest
    Call<CommentResult> synchronizeInvoiceWxpay(@Body RequestBody requestBody);

    @POST("invoice/save")
        // 申请开发票
    @JsonRequest
    Call<BaseResponse> saveInvoice(@Body RequestBody requestBody);
}
