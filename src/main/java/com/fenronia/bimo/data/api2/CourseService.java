/*
 * Declares the course operations that the UI layer calls without touching the network code itself.
 * Every member but one returns void and reports its result later through a callback. DataObserver
 * callbacks receive paged lists (PageData); BaseApiObserver callbacks receive single result
 * objects. Paged lists take pageNum and pageSize, and most course lists also take a courseType
 * filter. saveLearnTime is the exception: it returns its ApiResponse directly to the caller.
 */
package com.fenronia.bimo.data.api2;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.DataObserver;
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

public interface CourseService {

    void getCourseList(String courseType, DataObserver<PageData<DetailItem>> callback);

    void getMicroList(int pageNum, int pageSize, String courseType, DataObserver<PageData<MicroItem>> callback);

    void getRealtimeList(int pageNum, int pageSize, String courseType, DataObserver<PageData<RealtimeItem>> callback);

    void getLogicianList(int pageNum, int pageSize, String courseType, DataObserver<PageData<LogicianItem>> callback);

    /**
     * Blocking member: in CourseServiceImpl it waits for the server and returns null if the
     * request fails, so callers must handle null.
     */
    ApiResponse saveLearnTime(String userId, String courseId, String courseType, String timeStr);

    void getSubjectCourses(String userId, String appId, String subjectId, BaseApiObserver<OrderResult> callback);

    void syncPayment(String userId, String json, BaseApiObserver<CommentResult> callback);

    void getUserStatus(String userId, BaseApiObserver<CategoryInfo> callback);

    void getUserInfo(String userId, BaseApiObserver<UserInfo2> callback);

    void getBanners(DataObserver<PageData<BannerInfo>> callback);

    void recordAccess(String userId, String submodel, String src, String appId, BaseApiObserver<CreateOrderResponse> callback);

    void bindDeviceSn(String userId, String sn, BaseApiObserver<CommentResult> callback);

    void getPenCourses(BaseApiObserver<HardPenData> callback);

    /**
     * key is passed through unchanged; CourseServiceImpl sends it as "gradeId".
     */
    void searchVideos(String key, String videoName, int pageNum, int pageSize, DataObserver<PageData<HardPenItem>> callback);
}
