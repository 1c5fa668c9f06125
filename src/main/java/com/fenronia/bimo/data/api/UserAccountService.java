package com.fenronia.bimo.data.api;

import a.ad;

import c.b.a_2;
import c.b.o;
import c.b_2;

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

/**
 * Several endpoints here are shared with other interfaces: "user/sendcode" with
 * RegistrationService, and "alipay/synchronize" and "wxpay/synchronize" with CourseService.
 */
public interface UserAccountService {

    @o(a = "user/updatePerson")
    @JsonRequest
    b_2<BaseResponse> updatePerson(@a_2 ad requestBody);

    @o(a = "user/resetPassword") // 修改密码
    @JsonRequest
    b_2<BaseResponse> resetPassword(@a_2 ad requestBody);

    /**
     * Marked JsonRequest only, not ApiMethod, so GsonConverterFactory does not unwrap the
     * ApiResponse from "APIDATA".
     */
    @o(a = "course/record/list") // 我的听课
    @JsonRequest
    b_2<ApiResponse<PageData<LessonItem>>> listCourseRecords(@a_2 ad requestBody);

    @o(a = "course/record/delete") // 我的听课 - 删除
    @JsonRequest
    b_2<BaseResponse> deleteCourseRecord(@a_2 ad requestBody);

    @o(a = "user/sendcode")
    @JsonRequest
    b_2<StatusInfo> sendPhoneCode(@a_2 ad requestBody);

    @o(a = "user/changePhone")
        // 更换手机号码
    @JsonRequest
    b_2<BaseResponse> changePhone(@a_2 ad requestBody);

    @o(a = "cards/change")
    @JsonRequest
    b_2<BaseResponse> changeCards(@a_2 ad requestBody);

    @o(a = "order/myOrder") // 我的订单
    @JsonRequest
    b_2<ApiResponse2<ItemData>> getMyOrders(@a_2 ad requestBody);

    @o(a = "writerecord/delWriterecord")
        // 练字记录删除
    @JsonRequest
    b_2<BaseResponse> deleteWriteRecord(@a_2 ad requestBody);

    @o(a = "invoice/getMoney")
    @JsonRequest
    b_2<VersionInfo> getInvoiceMoney(@a_2 ad requestBody);

    @o(a = "invoice/alipay")
        // 创建支付宝订单
    @JsonRequest
    b_2<OrderResult> createInvoiceAlipay(@a_2 ad requestBody);

    /**
     * Same endpoint as CourseService.synchronizeAlipay, used after an invoice payment.
     */
    @o(a = "alipay/synchronize")
    @JsonRequest
    b_2<CommentResult> synchronizeInvoiceAlipay(@a_2 ad requestBody);

    @o(a = "invoice/wxpay")
        // 创建微信订单
    @JsonRequest
    b_2<CreateOrderResponse> createInvoiceWxpay(@a_2 ad requestBody);

    /**
     * Same endpoint as CourseService.synchronizeWxpay, used after an invoice payment.
     */
    @o(a = "wxpay/synchronize")
    @JsonRequest
    b_2<CommentResult> synchronizeInvoiceWxpay(@a_2 ad requestBody);

    @o(a = "invoice/save")
        // 申请开发票
    @JsonRequest
    b_2<BaseResponse> saveInvoice(@a_2 ad requestBody);
}
