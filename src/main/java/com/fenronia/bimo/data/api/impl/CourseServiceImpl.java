/*
 * Implements the course data source by turning each call's arguments into a network request and
 * handing the response to the caller's observer or callback. Most methods put their arguments in a
 * map, convert it with the inherited toRequestBody, and build a request through
 * RequestHelper.getNetClient().newBuilder() with a base URL and a converter factory. They then
 * create the endpoint from com.fenronia.bimo.data.api.CourseService, register the Call with the
 * shared net client, and enqueue it. ResponseConverterFactory is used where the result is wrapped
 * in ApiResponse or is HardPenData; GsonConverterFactory is used for three raw results.
 * saveLearnTime is the only blocking method.
 */
package com.fenronia.bimo.data.api.impl;

import com.fenronia.bimo.common.util.Logger;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.DataObserver;
import com.fenronia.bimo.data.RequestHelper;
import com.fenronia.bimo.data.api2.CourseService;
import com.fenronia.bimo.data.gson.ResponseConverterFactory;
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
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.course.LogiciansListActivity;
import com.fenronia.bimo.ui.activity.course.MicroListActivity;
import com.fenronia.bimo.ui.activity.course.RealtimeListAcitivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import cn.lannoren.net.api.ApiUrls;
import converter.gson.GsonConverterFactory;
import retrofit2.Call;

/**
 * toRequestBody is not declared here, so it comes from BaseRemoteDataSource; every method that
 * sends parameters depends on it.
 */
public class CourseServiceImpl extends BaseRemoteDataSource implements CourseService {

    /**
     * Sends only courseType with no paging, unlike the other list methods.
     */
    @Override
    public void getCourseList(String courseType, DataObserver<PageData<DetailItem>> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("courseType", courseType);
        Call<ApiResponse<PageData<DetailItem>>> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getCourseIndexList(toRequestBody(params));
        // The call is registered with the shared client under MainActivity.class before it is
        // enqueued; other methods use their own list activity as the key, or no key at all.
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(observer);
    }

    /**
     * pageNum and pageSize go into the map as Integer values, not strings; for example 1 and 10
     * become {"pageNum":1,"pageSize":10,"courseType":...}.
     */
    @Override
    public void getMicroList(int pageNum, int pageSize, String courseType, DataObserver<PageData<MicroItem>> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("courseType", courseType);
        Call<ApiResponse<PageData<MicroItem>>> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getMicroList(toRequestBody(params));
        // Keyed by MicroListActivity.class rather than MainActivity.class.
        RequestHelper.getNetClient().addCall(MicroListActivity.class, call);
        call.enqueue(observer);
    }

    @Override
    public void getRealtimeList(int pageNum, int pageSize, String courseType, DataObserver<PageData<RealtimeItem>> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("courseType", courseType);
        Call<ApiResponse<PageData<RealtimeItem>>> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getRealtimeList(toRequestBody(params));
        // Keyed by RealtimeListAcitivity.class; the class name is used exactly as it is spelled.
        RequestHelper.getNetClient().addCall(RealtimeListAcitivity.class, call);
        call.enqueue(observer);
    }

    @Override
    public void getLogicianList(int pageNum, int pageSize, String courseType, DataObserver<PageData<LogicianItem>> observer) {
        Map<String, Object> params = new HashMap<>();
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        params.put("courseType", courseType);
        Call<ApiResponse<PageData<LogicianItem>>> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getLogicianList(toRequestBody(params));
        RequestHelper.getNetClient().addCall(LogiciansListActivity.class, call);
        call.enqueue(observer);
    }

    /**
     * execute() blocks the calling thread until the response arrives, so this method does not use
     * an observer and returns the body directly.
     */
    @Override
    public ApiResponse saveLearnTime(String userId, String courseId, String courseType, String timeStr) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("courseId", courseId);
        params.put("courseType", courseType);
        params.put("learnTime", timeStr);
        Call<ApiResponse> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).saveCourseRecord(toRequestBody(params));
        // The value stays null if execute() throws, and Retrofit's body() is also null when the
        // response is not successful.
        ApiResponse response = null;
        try {
            // Synchronous request; the caller gets null when it fails
            response = call.execute().body();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Sends userId, subject and AppId, with a capital A, to the createAlipayOrder endpoint; the
     * result is parsed as OrderResult.
     */
    @Override
    public void getSubjectCourses(String userId, String appId, String subjectId, BaseApiObserver<OrderResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("subject", subjectId);
        params.put("AppId", appId);
        // No converter factory is added here, unlike the list methods, so the result type depends
        // on what the builder already has.
        Call<OrderResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).create(com.fenronia.bimo.data.api.CourseService.class).createAlipayOrder(toRequestBody(params));
        // Keyed by LogiciansListActivity.class, the same key as getLogicianList.
        RequestHelper.getNetClient().addCall(LogiciansListActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void syncPayment(String userId, String json, BaseApiObserver<CommentResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // The body sent is jsonBody, shaped as {"APIDATA": {"userId": ..., "message": <parsed
        // json>}}. jsonObject can be filled after it is attached because the two share one
        // reference.
        JSONObject jsonBody = new JSONObject();
        JSONObject jsonObject = new JSONObject();
        try {
            // If json fails to parse, the exception is thrown here before anything is put, so
            // jsonBody stays {} and the empty object is still sent below.
            JSONObject jsonObj = new JSONObject(json);
            jsonBody.put("APIDATA", jsonObject);
            jsonObject.put("userId", userId);
            jsonObject.put("message", jsonObj);
        } catch (JSONException e2) {
            Logger.error("bimo", "支付宝同步返回结果解析错误");
        }
        Call<CommentResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).create(com.fenronia.bimo.data.api.CourseService.class).synchronizeAlipay(toRequestBody(jsonBody));
        // Registered without an activity key.
        RequestHelper.getNetClient().addCall(call);
        call.enqueue(callback);
    }

    @Override
    public void getUserStatus(String userId, BaseApiObserver<CategoryInfo> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // Uses getService on the shared client instead of newBuilder, so no base URL or converter
        // is set here.
        Call<CategoryInfo> call = RequestHelper.getNetClient().getService(com.fenronia.bimo.data.api.CourseService.class).getCategoryDays(toRequestBody(params));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void getUserInfo(String userId, BaseApiObserver<UserInfo2> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // No base URL is set on this builder; the response is parsed with plain Gson into
        // UserInfo2, and the endpoint is checkCourseLooked.
        Call<UserInfo2> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(GsonConverterFactory.create()).create(com.fenronia.bimo.data.api.CourseService.class).checkCourseLooked(toRequestBody(params));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void getBanners(DataObserver<PageData<BannerInfo>> observer) {
        // Takes no parameters and sets no base URL; the carousel endpoint is called with an empty
        // argument list.
        Call<ApiResponse<PageData<BannerInfo>>> call = RequestHelper.getNetClient().newBuilder().addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getCarouselList();
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(observer);
    }

    @Override
    public void recordAccess(String userId, String submodel, String src, String appId, BaseApiObserver<CreateOrderResponse> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        // submodel is sent under the key "subject" and src under "ip"; the endpoint is
        // createWxpayOrder.
        params.put("subject", submodel);
        params.put("ip", src);
        params.put("appId", appId);
        Call<CreateOrderResponse> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(GsonConverterFactory.create()).create(com.fenronia.bimo.data.api.CourseService.class).createWxpayOrder(toRequestBody(params));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void bindDeviceSn(String userId, String sn, BaseApiObserver<CommentResult> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        params.put("sn", sn);
        // Sends userId and sn to the synchronizeWxpay endpoint, parsed with plain Gson into
        // CommentResult.
        Call<CommentResult> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(GsonConverterFactory.create()).create(com.fenronia.bimo.data.api.CourseService.class).synchronizeWxpay(toRequestBody(params));
        RequestHelper.getNetClient().addCall(MainActivity.class, call);
        call.enqueue(callback);
    }

    @Override
    public void getPenCourses(BaseApiObserver<HardPenData> callback) {
        // Takes no parameters; it uses ResponseConverterFactory even though the declared result is
        // HardPenData and not ApiResponse.
        Call<HardPenData> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getPenCourse();
        RequestHelper.getNetClient().addCall(call);
        call.enqueue(callback);
    }

    @Override
    public void searchVideos(String key, String videoName, int pageNum, int pageSize, DataObserver<PageData<HardPenItem>> observer) {
        Map<String, Object> params = new HashMap<>();
        // key is sent under the name "gradeId", and the endpoint is getGradeList.
        params.put("gradeId", key);
        params.put("videoName", videoName);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        Call<ApiResponse<PageData<HardPenItem>>> call = RequestHelper.getNetClient().newBuilder().baseUrl(ApiUrls.BASE_URL).addConverterFactory(ResponseConverterFactory.createDefault()).create(com.fenronia.bimo.data.api.CourseService.class).getGradeList(toRequestBody(params));
        // Registered without an activity key, like getPenCourses.
        RequestHelper.getNetClient().addCall(call);
        call.enqueue(observer);
    }
}
