/*
 * Groups the content calls under BaseApi and splits them by observer type. Paged lists (course,
 * micro, realtime, logician, banners and video search) report a PageData to a DataObserver, while
 * single results go to a BaseApiObserver. Identifiers and times, addTime and learnTime included,
 * are Strings, so the compiler does not check their format.
 */
package com.fenronia.bimo.data.api3;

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

/**
 * Content calls. Every method except saveLearnTime reports its result through an observer rather than
 * a return value.
 */
public interface ContentApi extends BaseApi {

    /**
     * Takes no paging values, unlike the three list loaders that follow.
     */
    void loadCourseList(String courseType, DataObserver<PageData<DetailItem>> observer);

    void loadMicroList(int pageNum, int pageSize, String courseType, DataObserver<PageData<MicroItem>> observer);

    void loadRealtimeList(int pageNum, int pageSize, String courseType, DataObserver<PageData<RealtimeItem>> observer);

    void loadLogicianList(int pageNum, int pageSize, String courseType, DataObserver<PageData<LogicianItem>> observer);

    /**
     * Returns its ApiResponse directly, so the calling thread waits until the implementation
     * finishes.
     */
    ApiResponse saveLearnTime(String userId, String courseId, String courseType, String learnTime);

    void submitOrder(String bookId, String addTime, String digital, BaseApiObserver<OrderResult> observer);

    /**
     * Has the same parameters as deleteComment, so one can be called in place of the other without
     * a compile error.
     */
    void submitComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer);

    void loadProfile(String id, BaseApiObserver<CategoryInfo> observer);

    void loadUserInfo(String id, BaseApiObserver<UserInfo2> observer);

    void loadBanners(DataObserver<PageData<BannerInfo>> observer);

    void submitPayment(String bookId, String addTime, String courseId, String digital, BaseApiObserver<CreateOrderResponse> observer);

    void deleteComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer);

    void loadPenCourses(BaseApiObserver<HardPenData> observer);

    /**
     * Here paging comes after the grade and name filters, the reverse of the list loaders above,
     * where pageNum and pageSize lead.
     */
    void searchVideos(String gradeId, String videoName, int pageNum, int pageSize, DataObserver<PageData<HardPenItem>> observer);
}
