/*
 * Declares the Retrofit calls for course lists, learn-time records, the home carousel, card
 * categories, Alipay and WeChat Pay orders and hard-pen grades. Methods marked ApiMethod get
 * ResponseConverterFactory's converter, so the declared return type is parsed from the APIDATA
 * object alone. Methods with only JsonRequest or no marker leave the reply to whatever other
 * converter Retrofit has registered.
 */
package com.fenronia.bimo.data.api;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.Call;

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
 * Only methods marked ApiMethod get the ResponseConverterFactory response converter, which returns
 * just the "APIDATA" object of the reply, not the whole body.
 */
public interface CourseService {

    /**
     * getMicroList, getRealtimeList and getLogicianList post to the same path and differ only in
     * the item type that the APIDATA object is parsed into.
     */
    @POST("course/list")
    @ApiMethod
    Call<ApiResponse<PageData<MicroItem>>> getMicroList(@Body RequestBody requestBody);

    @POST("course/list")
    @ApiMethod
    Call<ApiResponse<PageData<RealtimeItem>>> getRealtimeList(@Body RequestBody requestBody);

    @POST("course/list")
    @ApiMethod
    Call<ApiResponse<PageData<LogicianItem>>> getLogicianList(@Body RequestBody requestBody);

    @POST("course/record/save")
    @ApiMethod
    Call<ApiResponse> saveCourseRecord(@Body RequestBody requestBody);

    /**
     * Has no ApiMethod, so the reply is not unwrapped from "APIDATA" by ResponseConverterFactory.
     */
    @POST("course/isLook")
    @JsonRequest
    Call<UserInfo2> checkCourseLooked(@Body RequestBody requestBody);

    /**
     * Takes no parameter, so the POST is sent without request content.
     */
    @POST("course/carousel/list")
    @ApiMethod
    Call<ApiResponse<PageData<BannerInfo>>> getCarouselList();

    @POST("course/index/list") // 首页-列表
    @ApiMethod
    Call<ApiResponse<PageData<DetailItem>>> getCourseIndexList(@Body RequestBody requestBody);

    @POST("cards/getCategoryDays")
    @JsonRequest
    Call<CategoryInfo> getCategoryDays(@Body RequestBody requestBody);

    @POST("alipay/createOrder")
    @JsonRequest
    Call<OrderResult> createAlipayOrder(@Body RequestBody requestBody);

    @POST("alipay/synchronize")
    @JsonRequest
    Call<CommentResult> synchronizeAlipay(@Body RequestBody requestBody);

    /**
     * Carries neither ApiMethod nor JsonRequest, so ResponseConverterFactory supplies no converter
     * here, and CreateOrderResponse must be decoded by another registered converter.
     */
    @POST("wxpay/createOrder")
    Call<CreateOrderResponse> createWxpayOrder(@Body RequestBody requestBody);

    @POST("wxpay/synchronize")
    @JsonRequest
    Call<CommentResult> synchronizeWxpay(@Body RequestBody requestBody);

    @POST("hardpen/getGradeList")
    @ApiMethod
    Call<ApiResponse<PageData<HardPenItem>>> getGradeList(@Body RequestBody requestBody); // 年级列表


    /**
     * Marked ApiMethod, so the APIDATA object is parsed straight into HardPenData rather than into
     * an ApiResponse wrapper as the list calls are.
     */
    @POST("hardpen/getPenCourse")
    @ApiMethod
    Call<HardPenData> getPenCourse();

}
