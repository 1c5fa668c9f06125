/*
 * Implements ContentApi by passing each call to one CourseService, a CourseServiceImpl created
 * with this object. Arguments keep their order and values, and nothing is checked, converted or
 * cached here. Paged lists report to a DataObserver and single results to a BaseApiObserver. Only
 * saveLearnTime hands the delegate's return value straight back to the caller.
 */
package com.fenronia.bimo.data.api.impl2;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.DataObserver;
import com.fenronia.bimo.data.api.impl.CourseServiceImpl;
import com.fenronia.bimo.data.api2.CourseService;
import com.fenronia.bimo.data.api3.ContentApi;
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

public class ContentApiImpl implements ContentApi {

    /**
     * Never reassigned in this class, and each ContentApiImpl builds its own CourseServiceImpl, so
     * two instances share nothing through this field.
     */
    private CourseService delegate = new CourseServiceImpl();

    @Override
    public void loadCourseList(String courseType, DataObserver<PageData<DetailItem>> observer) {
        delegate.getCourseList(courseType,observer);
    }

    @Override
    public void loadMicroList(int pageNum, int pageSize, String courseType, DataObserver<PageData<MicroItem>> observer) {
        // pageNum and pageSize go on unchecked, so zero, negative or oversized values reach the
        // delegate as given. The realtime and logician loaders below do the same.
        delegate.getMicroList(pageNum, pageSize, courseType, observer);
    }


    @Override
    public void loadRealtimeList(int pageNum, int pageSize, String courseType, DataObserver<PageData<RealtimeItem>> observer) {
        delegate.getRealtimeList(pageNum, pageSize,courseType,observer);
    }

    @Override
    public void loadLogicianList(int pageNum, int pageSize, String courseType, DataObserver<PageData<LogicianItem>> observer) {
        delegate.getLogicianList(pageNum, pageSize,courseType, observer);
    }

    @Override
    public ApiResponse saveLearnTime(String userId, String courseId, String courseType, String learnTime) {
        // The caller gets the ApiResponse only once the delegate call returns. All four values are
        // Strings, learnTime included, so a swapped argument still compiles.
        return delegate.saveLearnTime(userId, courseId, courseType, learnTime);
    }

    @Override
    public void submitOrder(String bookId, String addTime, String digital, BaseApiObserver<OrderResult> observer) {
        delegate.getSubjectCourses(bookId,addTime,digital,observer);
    }

    @Override
    public void submitComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer) {
        // submitComment and deleteComment have the same parameter list but reach different
        // delegate methods: syncPayment here and bindDeviceSn below. Calling one in place of the
        // other therefore compiles without warning.
        delegate.syncPayment(bookId,addTime,observer);
    }

    @Override
    public void loadProfile(String id, BaseApiObserver<CategoryInfo> observer) {
        delegate.getUserStatus(id,observer);
    }

    @Override
    public void loadUserInfo(String id, BaseApiObserver<UserInfo2> observer) {
        delegate.getUserInfo(id,observer);
    }

    @Override
    public void loadBanners(DataObserver<PageData<BannerInfo>> observer) {
        delegate.getBanners(observer);
    }

    @Override
    public void submitPayment(String bookId, String addTime, String courseId, String digital, BaseApiObserver<CreateOrderResponse> observer) {
        // All four values are Strings passed on by position, so only the caller's argument order
        // keeps bookId, addTime, courseId and digital in their right slots.
        delegate.recordAccess(bookId,addTime,courseId,digital,observer);
    }

    @Override
    public void deleteComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer) {
        delegate.bindDeviceSn(bookId,addTime,observer);
    }

    @Override
    public void loadPenCourses(BaseApiObserver<HardPenData> observer) {
        delegate.getPenCourses(observer);
    }

    @Override
    public void searchVideos(String gradeId, String videoName, int pageNum, int pageSize, DataObserver<PageData<HardPenItem>> observer) {
        // Here the paging values come after the two filter strings, unlike the list loaders above,
        // where they come first.
        delegate.searchVideos(gradeId,videoName,pageNum,pageSize,observer);
    }
}
