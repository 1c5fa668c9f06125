package com.fenronia.bimo.data.api;

import a.ad;

import c.b.a_2;
import c.b.o;
import c.b_2;

import cn.lannoren.net.annotation.JsonRequest;

import com.fenronia.bimo.data.ApiMethod;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.BannerInfo;
import com.fenronia.bimo.data.entity.CategoryInfo;
import com.fenronia.bimo.data.entity.CommentResult;
import com.fenronia.bimo.data.entity.CreateOrderResponse;
import com.fenronia.bimo.data.entity.DetailItem;
import com.fenronia.bimo.data.entity.HardPenData;
import com.fenronia.bimo.data.entity.HardPenItem;
import com.fenronia.bimo.data.entity.LogicianItem;
import com.fenronia.bimo.data.entity.MicroItem;
import com.fenronia.bimo.data.entity.OrderResult;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.data.entity.RealtimeItem;
import com.fenronia.bimo.data.entity.UserInfo2;

/**
 * Only methods marked ApiMethod get the GsonConverterFactory response converter, which returns
 * just the "APIDATA" object of the reply, not the whole body.
 */
public interface CourseService {

    /**
     * Three methods share "course/list" and differ only in the item type that "APIDATA" is read
     * into, so the request body decides which shape the server returns.
     */
    @o(a = "course/list")
    @ApiMethod
    b_2<ApiResponse<PageData<MicroItem>>> getCourseList(@a_2 ad requestBody);

    @o(a = "course/list")
    @ApiMethod
    b_2<ApiResponse<PageData<RealtimeItem>>> getCourseSummaryList(@a_2 ad requestBody);

    @o(a = "course/list")
    @ApiMethod
    b_2<ApiResponse<PageData<LogicianItem>>> getCourseDetailList(@a_2 ad requestBody);

    @o(a = "course/record/save")
    @ApiMethod
    b_2<ApiResponse> saveCourseRecord(@a_2 ad requestBody);

    /**
     * Has no ApiMethod, so the reply is not unwrapped from "APIDATA" by GsonConverterFactory.
     */
    @o(a = "course/isLook")
    @JsonRequest
    b_2<UserInfo2> checkCourseLooked(@a_2 ad requestBody);

    @o(a = "course/carousel/list")
    @ApiMethod
    b_2<ApiResponse<PageData<BannerInfo>>> getCarouselList();

    @o(a = "course/index/list") // 首页-列表
    @ApiMethod
    b_2<ApiResponse<PageData<DetailItem>>> getCourseIndexList(@a_2 ad requestBody);

    @o(a = "cards/getCategoryDays")
    @JsonRequest
    b_2<CategoryInfo> getCategoryDays(@a_2 ad requestBody);

    @o(a = "alipay/createOrder")
    @JsonRequest
    b_2<OrderResult> createAlipayOrder(@a_2 ad requestBody);

    @o(a = "alipay/synchronize")
    @JsonRequest
    b_2<CommentResult> synchronizeAlipay(@a_2 ad requestBody);

    /**
     * The only payment call here without JsonRequest; the other createOrder and synchronize calls
     * carry it.
     */
    @o(a = "wxpay/createOrder")
    b_2<CreateOrderResponse> createWxpayOrder(@a_2 ad requestBody);

    @o(a = "wxpay/synchronize")
    @JsonRequest
    b_2<CommentResult> synchronizeWxpay(@a_2 ad requestBody);

    @o(a = "hardpen/getGradeList")
    @ApiMethod
    b_2<ApiResponse<PageData<HardPenItem>>> getGradeList(@a_2 ad requestBody); // 年级列表


    /**
     * Takes no request body; HardPenData is read from "APIDATA" as the whole result, not wrapped
     * in ApiResponse.
     */
    @o(a = "hardpen/getPenCourse")
    @ApiMethod
    b_2<HardPenData> getPenCourse();

}
