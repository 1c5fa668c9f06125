/*
 * Shows the user's writing-practice history as a two-column grid, with a full-width title row for
 * each group followed by its records. loadRecords fetches one page through the file API cached for
 * MyPractice2Activity and rebuilds items, which is the adapter's own list, along with allItems.
 * Load-more fetches the next page with the saved keyword after a short delay and appends it.
 * search and deleteWordRecords both reset to page 1 and reload. bindList must run before any fetch
 * returns, because onSuccess uses adapter. The click handlers index into items by adapter
 * position, so items has to stay the list the adapter shows.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.fenronia.bimo.R;
import com.fenronia.bimo.custom.SCommonItemDecoration;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.data.entity.HistoryItem;
import com.fenronia.bimo.data.entity.HistoryWrapper;
import com.fenronia.bimo.presenter.StatusView;
import com.fenronia.bimo.ui.activity.user.MyPractice2Activity;
import com.fenronia.bimo.ui.activity.user.ScoreRecordActivity;
import com.fenronia.bimo.ui.adapter.MyPracticeAdapter;
import com.fenronia.bimo.ui.adapter.PracticeItem;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.InputView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PracticePresenterImpl implements StatusView {

    private static final String LOG_TAG = "MyPracticePersenterImpl";
    private Context context;
    private InputView view;
    /**
     * The adapter's backing list. The span lookup and both click handlers read it by position.
     */
    private List<PracticeItem> items;

    /**
     * Mirrors every row loaded, including appended pages. It is cleared together with items.
     */
    private List<PracticeItem> allItems;

    private MyPracticeAdapter adapter;

    /**
     * The 1-based page sent as "page". Each loadRecords reply overwrites it with the page the
     * server echoes.
     */
    private int currentPage = 1;
    /**
     * Total page count from the last loadRecords reply. Load-more stops once currentPage goes past
     * it.
     */
    private int pageTotal;
    private boolean needDecoration = true;
    /**
     * The last key passed to loadRecords, reused by load-more so later pages belong to the same
     * search.
     */
    private String keyword = "";
    /**
     * The key echoed by the server. It is only logged.
     */
    private String currentKey;

    public PracticePresenterImpl(InputView view) {
        this.context = (Context) view;
        this.view = view;
        this.items = new ArrayList<>();
        this.allItems = new ArrayList<>();
    }


    @Override
    public void loadRecords(String key) {
        this.keyword = key;
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(context));
        params.put("key", key);
        // Sends the page as it stands. search and deleteWordRecords set it to 1 before calling
        // here.
        params.put("page", String.valueOf(currentPage));
        Log.i("aabb","用户id"+UserSession.getInstance().getUserId(context));
        Log.i("aabb","key"+key);
        Log.i("aabb","page"+String.valueOf(currentPage));

        PresenterCache.getInstance().getFileApi(MyPractice2Activity.class).fetchHistory(params, new BaseApiObserver<HistoryWrapper<HistoryItem>>() {
            @Override
            public void onSuccess(HistoryWrapper<HistoryItem> res) {
                Map<String, List<HistoryItem>> groups = res.getData();
                pageTotal = res.getPageTotalCount();
                // parseInt throws NumberFormatException if the echoed page is not a whole number.
                currentPage = Integer.parseInt(res.getPage());
                currentKey = res.getKey();
                Log.i(LOG_TAG, "onSuccess: " + pageTotal + "," + currentPage + "," + currentKey);
                Iterator<Map.Entry<String, List<HistoryItem>>> iterator = groups.entrySet().iterator();
                // Both lists are cleared before the rebuild, so a reload replaces rows instead of
                // appending them.
                items.clear();
                allItems.clear();
                while (iterator.hasNext()) {
                    Map.Entry<String, List<HistoryItem>> entry = iterator.next();
                    String title = entry.getKey();
                    List<HistoryItem> child = entry.getValue();
                    // title rows span both grid columns, record rows take one
                    items.add(new PracticeItem(PracticeItem.TYPE_TITLE, 2, title));
                    allItems.add(new PracticeItem(PracticeItem.TYPE_TITLE, 2, title));
                    for (HistoryItem item : child) {
                        items.add(new PracticeItem(PracticeItem.TYPE_CONTENT, 1, item));
                        allItems.add(new PracticeItem(PracticeItem.TYPE_CONTENT, 1, item));
                    }
                }
                Log.i("aabb", "获取成功" + String.valueOf(items));
                // setNewData keeps the same list and also resets load-more, which the end of an
                // earlier search or listing left ended.
                adapter.setNewData(items);

            }
        });
    }

    @Override
    public void bindList(RecyclerView recyclerView) {
        // Two spans per row. getSpanSize below returns 2 for a title, which fills the row, and 1
        // for a record, so two records share a row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        adapter = new MyPracticeAdapter(items);
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                // items.get(i) must line up with the adapter's positions. That holds because the
                // adapter shows items itself.
                return items.get(i).getSpanSize();
            }
        });
        // The decoration is added once, so a second bindList does not stack spacing.
        if (needDecoration) {
            SparseArray<SCommonItemDecoration.SpacingConfig> spacing = new SparseArray<>();
            SCommonItemDecoration.SpacingConfig header = new SCommonItemDecoration.SpacingConfig(0, 20, true, true);
            SCommonItemDecoration.SpacingConfig content = new SCommonItemDecoration.SpacingConfig(10, 40, true, true);
            // Spacing is keyed by view type, so title rows and record rows get separate configs.
            spacing.put(PracticeItem.TYPE_TITLE, header);
            spacing.put(PracticeItem.TYPE_CONTENT, content);
            recyclerView.addItemDecoration(new SCommonItemDecoration(spacing));
            needDecoration = false;
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            PracticeItem currentItem = items.get(position);
            // Only record rows hold a HistoryItem, since title rows hold a String. This cast
            // relies on child clicks coming only from record rows.
            HistoryItem currentHistoryItem = (HistoryItem) currentItem.getContent();
            // Copies four fields into a parcelable record and sends it under the key "value".
            BimoWriterecord history = new BimoWriterecord();
            history.setCreateTime(currentHistoryItem.getCreateTime());
            history.setImgUrl(currentHistoryItem.getImgUrl());
            history.setWordId(currentHistoryItem.getWordId());
            history.setWordName(currentHistoryItem.getWordName());
            Bundle bundle = new Bundle();
            bundle.putParcelable("value", history);
            Intent intent;
            // Here view is the clicked child, which hides the field. iv_font opens StudyActivity,
            // ll_score opens ScoreRecordActivity, and any other id does nothing.
            switch (view.getId()) {
                case R.id.iv_font:
                    bundle.putParcelable("value", history);
                    intent = new Intent(context, StudyActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
                case R.id.ll_score:
                    intent = new Intent(context, ScoreRecordActivity.class);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    break;
            }
        });

        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                PracticeItem currentItem = items.get(position);
                HistoryItem currentHistoryItem = (HistoryItem) currentItem.getContent();
                // A long press passes the record's word id to the view, which can then call
                // deleteWordRecords to delete it.
                PracticePresenterImpl.this.view.showDeleteDialog(currentHistoryItem.getWordId());
                // Returning true consumes the long press, so no other handler also acts on it.
                return true;
            }
        });

        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the check. For example, with pageTotal 3 and
                // currentPage 3 it becomes 4, which is more than 3, so loadMoreEnd runs and no
                // request is sent.
                currentPage++;
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (currentPage > pageTotal) {
                            adapter.loadMoreEnd();
                        } else {
                            Map<String, String> params = new HashMap<>();
                            params.put("user_id", UserSession.getInstance().getUserId(context));
                            params.put("key", keyword);
                            params.put("page", String.valueOf(currentPage));
                            PresenterCache.getInstance().getFileApi(MyPractice2Activity.class).fetchHistory(params, new BaseApiObserver<HistoryWrapper<HistoryItem>>() {
                                @Override
                                public void onSuccess(HistoryWrapper<HistoryItem> res) {
                                    Map<String, List<HistoryItem>> groups = res.getData();
                                    // The new rows are collected in temp and passed to addData,
                                    // which appends them to the adapter's list, that is, to items.
                                    // That way the click handlers reach the appended rows too.
                                    List<PracticeItem> temp = new ArrayList<>();
                                    for (Map.Entry<String, List<HistoryItem>> entry : groups.entrySet()) {
                                        String title = entry.getKey();
                                        List<HistoryItem> child = entry.getValue();
                                        temp.add(new PracticeItem(PracticeItem.TYPE_TITLE, 2, title));
                                        allItems.add(new PracticeItem(PracticeItem.TYPE_TITLE, 2, title));
                                        for (HistoryItem item : child) {
                                            temp.add(new PracticeItem(PracticeItem.TYPE_CONTENT, 1, item));
                                            allItems.add(new PracticeItem(PracticeItem.TYPE_CONTENT, 1, item));
                                        }
                                    }
                                    adapter.addData(temp);
                                    // Marks this load as finished so that scrolling to the end can
                                    // trigger the next page.
                                    adapter.loadMoreComplete();
                                }
                            });
                        }
                    }
                }, 200);

            }
        });
    }

    @Override
    public void deleteWordRecords(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("wordId", id);
        // Deletes through the HTTP presenter, using "userId" and "wordId" as keys, not the
        // "user_id" key the history fetch uses.
        PresenterCache.getInstance().getHttpPresenter(MyPractice2Activity.class).deleteWriteRecord(params, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse res) {
                view.dismissDeleteDialog();
                items.clear();
                allItems.clear();
                // After a delete the list reloads page 1 with an empty key, so any active search
                // is dropped.
                currentPage = 1;
                loadRecords("");
            }
        });
    }

    @Override
    public void search(String key) {
        items.clear();
        allItems.clear();
        currentPage = 1;
        // Clearing items and notifying removes the old rows at once, while the new search request
        // is still running.
        adapter.notifyDataSetChanged();
        loadRecords(key);

    }
}
