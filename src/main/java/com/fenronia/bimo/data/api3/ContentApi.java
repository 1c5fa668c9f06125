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
 * Content calls. Every method except fetchToken reports its result through an observer rather than
 * a return value.
 */
public interface ContentApi extends BaseApi {

    void loadDetail(String courseId, DataObserver<PageData<DetailItem>> observer);

    void loadPageList(int pageNum, int pageSize, String authUrl, DataObserver<PageData<MicroItem>> observer);

    void loadCategories(int categoryId, int categoryId2, String digital, DataObserver<PageData<RealtimeItem>> observer);

    /**
     * The two category ids come in the reverse order from loadCategories; callers must keep that
     * order.
     */
    void loadRecords(int categoryId2, int categoryId, String digital, DataObserver<PageData<LogicianItem>> observer);

    /**
     * The only synchronous call in this interface: the response is returned directly, so it blocks
     * the calling thread.
     */
    ApiResponse fetchToken(String bookId, String userId, String digital, String nonce);

    void submitOrder(String bookId, String addTime, String digital, BaseApiObserver<OrderResult> observer);

    void submitComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer);

    void loadProfile(String id, BaseApiObserver<CategoryInfo> observer);

    void loadUserInfo(String id, BaseApiObserver<UserInfo2> observer);

    void loadBanners(DataObserver<PageData<BannerInfo>> observer);

    void submitPayment(String bookId, String addTime, String courseId, String digital, BaseApiObserver<CreateOrderResponse> observer);

    void deleteComment(String bookId, String addTime, BaseApiObserver<CommentResult> observer);

    void loadSettings(BaseApiObserver<HardPenData> observer);

    /**
     * Paged lookup keyed by syllabus and phone code plus two category ids.
     */
    void loadPagedItems(String syllabusId, String phoneCode, int categoryId, int categoryId2, DataObserver<PageData<HardPenItem>> observer);
}
