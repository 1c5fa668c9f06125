/*
 * Manages a paged, searchable list of the user's course records, with an edit mode for selecting
 * and deleting several at once. displayedLessons is the adapter's own list and allLessons holds
 * the same items. selectionMap holds each item's checked state. loadLessons rebuilds all three
 * from page one, and loadMoreLessons appends later pages. deleteSelected removes checked items,
 * sends their ids and reloads. Click positions index into both lists, so they must keep the same
 * items in the same order.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.fenronia.bimo.R;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.ApiResponse;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.LessonItem;
import com.fenronia.bimo.data.entity.PageData;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.presenter.LessonListView;
import com.fenronia.bimo.ui.activity.user.MyLessonActivity;
import com.fenronia.bimo.ui.adapter.MyLessonAdapter;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.OrderView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyLessonPresenterImpl implements LessonListView {
    private static final String TAG = "MyLessonPersenterImpl";
    /**
     * This list is handed to the adapter in createAdapter, so changes made here show once the
     * adapter is notified.
     */
    List<LessonItem> displayedLessons; // 界面显示的数据，默认选中状态为false
    Map<LessonItem, Boolean> selectionMap; // 整个列表所有的选中状态
    List<LessonItem> allLessons; // 所有的保存数据，删除操作会从这里移除
    OrderView view;
    Context context;
    /**
     * Counts checked items. Clicks, select-all and clearSelection update it, and it is not
     * recomputed from selectionMap.
     */
    private int selectedCount = 0;
    int pageNum = 1;
    /**
     * Set from each page-one response. loadMoreLessons stops once pageNum goes past it.
     */
    int totalPages = 0;
    /**
     * Search text sent with every request; it starts empty and searchLessons replaces it.
     */
    String courseName = "";
    /**
     * Position of the last item opened for playback, used by updateLessonItem when the user comes
     * back.
     */
    private int lastClickedPosition = 0;

    public MyLessonPresenterImpl(OrderView view) {
        this.context = (Context) view;
        this.view = view;

        displayedLessons = new ArrayList<>();
        selectionMap = new HashMap<>();
        allLessons = new ArrayList<>();
    }

    @Override
    public void loadLessons() {
        // Loads page one, which replaces the list (first load, search, reload after a delete).
        pageNum = 1;
        HashMap<String, Object> map = new HashMap<>();
        // Every request asks for pages of 10 records.
        map.put("pageNum", pageNum);
        map.put("pageSize", 10);
        map.put("userId", UserSession.getInstance().getUserId(context));
        map.put("courseName", courseName);


        PresenterCache.getInstance().getHttpPresenter(MyLessonActivity.class).fetchCourseRecords(map, new BaseApiObserver<ApiResponse<PageData<LessonItem>>>() {
            @Override
             public void onSuccess(ApiResponse<PageData<LessonItem>> data) {
                // All three collections are emptied before the new page is added, so a search or a
                // reload after a delete never duplicates items. Every item starts unchecked.
                displayedLessons.clear();
                allLessons.clear();
                selectionMap.clear();
                displayedLessons.addAll(data.getData().getList());
                allLessons.addAll(data.getData().getList());
                totalPages = data.getData().getTotalPages();
                if (null != displayedLessons) {
                    for (LessonItem lessonItem : displayedLessons) {
                        selectionMap.put(lessonItem, false);
                    }
                }
                view.notifyLessonsChanged();
            }
        });
    }

    @Override
    public MyLessonAdapter createAdapter(int resourceId, boolean editorMode) {
        // The adapter shares displayedLessons and selectionMap with this presenter rather than
        // getting its own copies.
        return new MyLessonAdapter(R.layout.item_my_lesson, displayedLessons, selectionMap, editorMode);
    }

    @Override
    public void onLessonClick(BaseQuickAdapter adapter, View view, int position, boolean editorMode) {
        if (editorMode) {
            // The position indexes both the adapter and allLessons, which only works while the two
            // lists stay in the same order.
            if (((MyLessonAdapter) adapter).isItemChecked(position)) {
                ((MyLessonAdapter) adapter).setItemChecked(false, position);
                selectionMap.put(allLessons.get(position), false);
                selectedCount--;
            } else {
                ((MyLessonAdapter) adapter).setItemChecked(true, position);
                selectionMap.put(allLessons.get(position), true);
                selectedCount++;
            }
            this.view.showSelectedCount(selectedCount);
        } else {
            // Outside edit mode the course type picks the screen: "course" opens the detail view,
            // "logicians" the titled view, and "micro" and "pen" the plain video view. Any other
            // type opens nothing, but the position is still recorded.
            LessonItem item = displayedLessons.get(position);
            String courseType = item.getCourseType();
            if ("course".equals(courseType)) {
                VideoParams vp = new VideoParams(UserSession.getInstance().getUserId(context), item.getCourseId(), "course", null);
                Navigator.openCourseVideoDetail(context, vp, item.getVideoUrl(), item.getCourseName());

            } else if ("logicians".equals(courseType)) {
                VideoParams vp = new VideoParams(UserSession.getInstance().getUserId(context), item.getCourseId(), "logicians", null);
               Navigator.openCourseVideoTitled(context, vp, item.getVideoUrl(), item.getCourseName());

            } else if ("micro".equals(courseType)) {
                VideoParams vp = new VideoParams(UserSession.getInstance().getUserId(context), item.getCourseId(), "micro", null);
                Navigator.openCourseVideo(context, vp, item.getVideoUrl(), item.getCourseName());

            } else if ("pen".equals(courseType)) {
                VideoParams vp = new VideoParams(UserSession.getInstance().getUserId(context), item.getCourseId(), "pen", null);
                Navigator.openCourseVideo(context, vp, item.getVideoUrl(), item.getCourseName());

            }
            lastClickedPosition = position;
        }
    }

    @Override
    public void loadMoreLessons(RecyclerView recyclerView, final MyLessonAdapter adapter) {
        // pageNum is advanced before the 200 ms delay. For example, with totalPages 3, the call
        // after page 3 has loaded makes pageNum 4, and 4 > 3 ends loading.
        pageNum++;
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (pageNum > totalPages) {
                    adapter.loadMoreEnd();
                } else {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("pageNum", pageNum);
                    map.put("pageSize", 10);
                    map.put("userId", UserSession.getInstance().getUserId(context));
                    map.put("courseName", courseName);


                    PresenterCache.getInstance().getHttpPresenter(MyLessonActivity.class).fetchCourseRecords(map, new BaseApiObserver<ApiResponse<PageData<LessonItem>>>() {
                        @Override
                         public void onSuccess(ApiResponse<PageData<LessonItem>> data) {
                            List<LessonItem> displayed = data.getData().getList();
                            // New items go into allLessons and are marked unchecked, keeping them
                            // in step with what addData appends.
                            allLessons.addAll(displayed);
                            // The adapter's data list is displayedLessons, so addData appends to it.
                            for (LessonItem listItem : displayed) {
                                selectionMap.put(listItem, false);
                            }
                            adapter.addData(displayed);
                            // loadMoreComplete lets the adapter ask for the next page.
                            adapter.loadMoreComplete();
                            view.notifyLessonsChanged();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            adapter.loadMoreFail();
                        }
                    });
                }
            }
        }, 200);

    }

    @Override
    public void toggleSelectAll(boolean allSelected) {
        // The argument is the current state, not the wanted one: true means everything was
        // selected, so all are cleared; false selects all. The count then becomes the displayed
        // size.
        if (allSelected) {  //全不选
            for (LessonItem item : allLessons) {
                selectionMap.put(item, false);
            }
            selectedCount = 0;
        } else {//全选
            for (LessonItem item : allLessons) {
                selectionMap.put(item, true);
            }
            selectedCount = this.displayedLessons.size();
        }
        view.toggleSelectAll();
        view.showSelectedCount(selectedCount);
    }

    @Override
    public void deleteSelected() {
        // Ids are joined with a trailing comma, and each checked item is removed from both lists
        // as it is found. For example, checked ids 4 and 9 give "4,9,", which is trimmed to "4,9".
        StringBuffer ids = new StringBuffer();
        Set<Map.Entry<LessonItem, Boolean>> entries = selectionMap.entrySet();
        for (Map.Entry<LessonItem, Boolean> entry : entries) {
            LessonItem key = entry.getKey();
            Boolean checked = entry.getValue();
            if (checked) {
                ids.append(key.getId() + ",");
                boolean b1 = allLessons.remove(key);
                boolean b2 = displayedLessons.remove(key);
                Log.i(TAG, "onDelete: b1:" + b1 + "b2:" + b2);
            }
        }
        String s = ids.toString();
        Log.w(TAG, "ids:" + s);

        // When nothing is checked, no request is sent and the lists stay as they are.
        if (!s.isEmpty()) {

            final String substring = ids.substring(0, ids.length() - 1);
            HashMap<String, String> map = new HashMap<>();
            map.put("ids", substring);

            PresenterCache.getInstance().getHttpPresenter(MyLessonActivity.class).deleteCourseRecords(map, new BaseApiObserver<BaseResponse>() {
                @Override
                 public void onSuccess(BaseResponse baseResponse) {
                    // On success, edit mode ends and page one is reloaded, which rebuilds
                    // selectionMap and totalPages.
                    view.leaveEditMode();
                    loadLessons();
                }
            });
        }
    }

    @Override
    public void searchLessons(String s) {
        pageNum = 1;
        this.courseName = s;
        loadLessons();
    }

    @Override
    public void updateLessonItem(MyLessonAdapter adapter, String learnTime, String courseId) {//在其他页面操作回来后，更新该条目的学习时间
        // The item is found by lastClickedPosition, and its learn time is changed only when the
        // course id matches. The refresh offsets the position by the header count; for example,
        // position 2 with one header refreshes adapter item 3.
        LessonItem lessonItem = allLessons.get(lastClickedPosition);
        if (courseId.equals(lessonItem.getCourseId())) {
            lessonItem.setLearnTime(learnTime);
        }
        adapter.notifyItemChanged(lastClickedPosition + adapter.getHeaderLayoutCount());
    }

    @Override
    public void clearSelection() {
        // Resets the count and drops every checked state at once.
        selectedCount = 0;
        selectionMap.clear();
    }
}
