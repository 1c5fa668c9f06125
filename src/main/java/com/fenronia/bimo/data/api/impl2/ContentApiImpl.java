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

/**
 * ContentApi that forwards every call unchanged to a CourseService. The method names on the two
 * sides differ, so find the real behaviour under the delegate's name.
 */
public class ContentApiImpl implements ContentApi {

    /**
     * Each instance builds its own CourseServiceImpl, so two ContentApiImpl objects share no
     * delegate state.
     */
    private CourseService delegate = new CourseServiceImpl();

    @Override
    public void loadDetail(String courseId, DataObserver<PageData<DetailItem>> observer) {
        delegate.getCourseList(courseId,observer);
    }

    @Override
    public void loadPageList(int pageNum, int pageSize, String authUrl, DataObserver<PageData<MicroItem>> observer) {
        delegate.getMicroList(pageNum, pageSize, authUrl, observer);
    }


    @Override
    public void loadCategories(int categoryId, int categoryId2, String digital, DataObserver<PageData<RealtimeItem>> observer) {
        delegate.getRealtimeList(categoryId, categoryId2,digital,observer);
    }

    @Override
    public void loadRecords(int categoryId2, int categoryId, String digital, DataObserver<PageData<LogicianItem>> observer) {
        // The arguments keep the interface order, with categoryId2 first. Swapping them here would
        // send the ids in the wrong positions.
        delegate.getLogicianList(categoryId2, categoryId,digital, observer);
    }

    @Override
    public ApiResponse fetchToken(String bookId, String userId, String digital, String nonce) {
        // Returns whatever the delegate returns, with no wrapping and no null check.
        return delegate.saveLearnTime(bookId, userId, digital, nonce);
    }

    @Override
    public void submitOrder(String bookId, String addTime, String digital, BaseApiObserver<OrderResult> observer) {
        delegate.getSubjectCourses(bookId,addTime,digital,observer);
    }

    @Override
    public void submitComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer) {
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
        delegate.getHomeData(observer);
    }

    @Override
    public void submitPayment(String bookId, String addTime, String courseId, String digital, BaseApiObserver<CreateOrderResponse> observer) {
        // All four strings pass through in the same order as they arrive.
        delegate.recordAccess(bookId,addTime,courseId,digital,observer);
    }

    @Override
    public void deleteComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer) {
        delegate.bindDeviceSn(bookId,addTime,observer);
    }

    @Override
    public void loadSettings(BaseApiObserver<HardPenData> observer) {
        delegate.getCategoryList(observer);
    }

    @Override
    public void loadPagedItems(String syllabusId, String phoneCode, int categoryId, int categoryId2, DataObserver<PageData<HardPenItem>> observer) {
        // The argument order is kept one to one with the delegate.
        delegate.searchVideos(syllabusId,phoneCode,categoryId,categoryId2,observer);
    }
}
