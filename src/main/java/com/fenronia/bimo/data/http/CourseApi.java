package com.fenronia.bimo.data.http;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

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
 * The course endpoints as CourseServiceImpl calls them (the same as data.api.CourseService).
 * ApiMethod calls are read from "APIDATA" by ResponseConverterFactory.
 */
public interface CourseApi {

    @POST("course/index/list")
    @ApiMethod
    Call<ApiResponse<PageData<DetailItem>>> getCourseList(@Body RequestBody requestBody);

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
    Call<ApiResponse> saveLearnTime(@Body RequestBody requestBody);

    @POST("alipay/createOrder")
    @JsonRequest
    Call<OrderResult> getSubjectCourses(@Body RequestBody requestBody);

    @POST("alipay/synchronize")
    @JsonRequest
    Call<CommentResult> syncPayment(@Body RequestBody requestBody);

    @POST("cards/getCategoryDays")
    @JsonRequest
    Call<CategoryInfo> getUserStatus(@Body RequestBody requestBody);

    @POST("course/isLook")
    @JsonRequest
    Call<UserInfo2> getUserInfo(@Body RequestBody requestBody);

    @POST("course/carousel/list")
    @ApiMethod
    Call<ApiResponse<PageData<BannerInfo>>> getHomeData();

    @POST("wxpay/createOrder")
    Call<CreateOrderResponse> recordAccess(@Body RequestBody requestBody);

    @POST("wxpay/synchronize")
    @JsonRequest
    Call<CommentResult> bindDeviceSn(@Body RequestBody requestBody);

    @POST("hardpen/getPenCourse")
    @ApiMethod
    Call<HardPenData> getCategoryList();

    @POST("hardpen/getGradeList")
    @ApiMethod
    Call<ApiResponse<PageData<HardPenItem>>> searchVideos(@Body RequestBody requestBody);
}
