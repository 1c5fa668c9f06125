/*
 * Lists the user's lessons in a RecyclerView with a search header, load-more paging, an empty view
 * that reloads when tapped, and an edit mode with select-all and delete. The presenter creates the
 * adapter and handles loading, clicks, selection and deletion, and it reaches this activity
 * through the OrderView methods. editMode is tracked here and handed to the adapter. The search
 * text comes back from MySearchActivity through onActivityResult, which rebuilds the whole list. A
 * broadcast carrying a time and a course id asks the presenter to update one item.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter2.MyLessonPresenterImpl;
import com.fenronia.bimo.presenter.LessonListView;
import com.fenronia.bimo.custom.VerticalItemDecoration;
import com.fenronia.bimo.view.OrderView;
import com.fenronia.bimo.data.entity.LessonItem;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.ui.adapter.MyLessonAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class MyLessonActivity extends Base2Activity implements OrderView {
    private static final String logTag = "MyLessonActivity";

    private RecyclerView recyclerView;
    private MyLessonAdapter lessonAdapter;
    private LessonListView presenter;

    private RelativeLayout backLayout, editLayout;
    private ImageView backIcon, searchIcon;
    private TextView editText, deleteText, selectAllText, searchText;
    private EditText searchEdit;
    private LinearLayout bottomLayout, searchHintLayout;

    /**
     * Handed to the presenter when the adapter is built, and read again on every item click.
     */
    private boolean editMode = false;
    /**
     * Keeps the item decoration from being added a second time when initLessonList rebuilds the
     * list after a search.
     */
    private boolean firstLoad = true;
    /**
     * Mirrors whether select-all is on. It is passed to the presenter on each select-all tap and
     * changes only in toggleSelectAll and the edit-mode exits.
     */
    private boolean allSelected = false;
    /**
     * Text shown in the search header. It holds the placeholder until a search returns non-empty
     * text.
     */
    private String searchKeyword = "输入关键字";
    private boolean hasKeyword = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_lesson);
        presenter = new MyLessonPresenterImpl(this);
        // Registered before the list exists. The receiver passes whatever lessonAdapter holds when
        // a broadcast arrives.
        registerReceiver(updateTimeReceiver, new IntentFilter("com.fenronia.bimo.updateTime"));
        // recyclerView has to be found before initLessonList uses it.
        findViews();
        initLessonList();
        loadLessons();
        bindClicks();
    }

    private void loadLessons() {
        presenter.loadLessons();
    }

    /**
     * Builds a fresh adapter from the presenter and attaches it along with click, load-more and
     * empty-view handlers. It runs on create and again after each search. The search header is
     * added only outside edit mode, so the header view fields are set only then.
     */
    @Override
    public void initLessonList() {
        // Each rebuild replaces the layout manager with a new one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        if (firstLoad) {
            VerticalItemDecoration itemDecoration = new VerticalItemDecoration((int) getResources()
                    .getDimension(R.dimen.x10));
            recyclerView.addItemDecoration(itemDecoration);
            firstLoad = false;
        }
        lessonAdapter = presenter.createAdapter(R.layout.item_my_lesson, editMode);
        if (!editMode) {
            View headerView = getLayoutInflater().inflate(R.layout.header_view_my_lesson, (ViewGroup)
                    recyclerView.getParent(), false);
            bindSearchViews(headerView);
            lessonAdapter.addHeaderView(headerView);
            // Hides the search icon once a keyword is set, and shows it while the placeholder is
            // in use.
            if(hasKeyword){
               searchIcon.setVisibility(View.GONE);
            }else{
                searchIcon.setVisibility(View.VISIBLE);
            }
            searchText.setText(searchKeyword);
            // Rebinds the hint tap on the newly inflated header.
            openSearch();
        }
        recyclerView.setAdapter(lessonAdapter);
        lessonAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // editMode is read when the tap happens, not when the listener is built.
                presenter.onLessonClick(adapter, view, position, editMode);
            }
        });
        lessonAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                presenter.loadMoreLessons(recyclerView, lessonAdapter);
            }
        }, recyclerView);
        View emptyView = getLayoutInflater().inflate(R.layout.item_empty, (ViewGroup) recyclerView
                .getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the empty view retries the load.
                loadLessons();
            }
        });
        lessonAdapter.setEmptyView(emptyView);
    }

    /**
     * Opens MySearchActivity with the current keyword. On return, only the result code is checked,
     * not the request code 1010.
     */
    private void openSearch() {
        searchHintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyLessonActivity.this, MySearchActivity.class);
                intent.putExtra("content", searchKeyword);
                MyLessonActivity.this.startActivityForResult(intent, 1010);
            }
        });
    }

    @Override
    public void showSelectedCount(int count) {
        // With zero selected, the plain label is shown in the lighter red. Otherwise the count
        // goes in brackets, so 3 gives 删除（3）.
        if (count == 0) {
            deleteText.setTextColor(Color.parseColor("#FD7878"));

            deleteText.setText("删除");
        } else {
            deleteText.setTextColor(Color.parseColor("#E03838"));
            deleteText.setText("删除（" + count + "）");
        }
    }

    /**
     * Flips allSelected and switches the label between 全选 and 反选, then selects or clears every
     * item in the adapter to match.
     */
    @Override
    public void toggleSelectAll() {
        if (allSelected) {
            allSelected = false;
            selectAllText.setText("全选");
            lessonAdapter.deselectAll();
        } else {
            lessonAdapter.selectAll();
            allSelected = true;
            selectAllText.setText("反选");
        }
    }

    @Override
    public void leaveEditMode() {
        lessonAdapter.setEditMode(false); //取消编辑
        presenter.clearSelection();
        editText.setText("编辑");
        allSelected = false;
        selectAllText.setText("全选");
        deleteText.setTextColor(Color.parseColor("#FD7878"));
        deleteText.setText("删除");
        editMode = false;
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void onOrderRefresh() {
    }

    @Override
    public void appendLessons(List<LessonItem> lessonItems) {
        // Guards against calls that arrive before initLessonList has created an adapter.
        if (lessonAdapter != null) {
            lessonAdapter.appendData(lessonItems);
        }
    }

    @Override
    public void notifyLessonsChanged() {
        if (lessonAdapter != null) {
            lessonAdapter.notifyDataSetChanged();
        }
    }

    private void bindClicks() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel path clears the selection in both the adapter and the presenter and
                // resets the delete label through showSelectedCount(0).
                if (editMode) {
                    editMode = false;
                    lessonAdapter.setEditMode(false);
                    editText.setText("编辑");
                    lessonAdapter.deselectAll();
                    allSelected = false;
                    selectAllText.setText("全选");
                    showSelectedCount(0);
                    presenter.clearSelection();
                    bottomLayout.setVisibility(View.GONE);
                } else {
                    // Entering edit mode only flips the adapter flag, and the header built for
                    // non-edit mode stays in place.
                    lessonAdapter.setEditMode(true);
                    editMode = true;
                    editText.setText("取消");
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current flag. allSelected itself is not changed here.
                presenter.toggleSelectAll(allSelected);
            }
        });
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.deleteSelected();
            }
        });
    }

    private void findViews() {
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        deleteText = (TextView) findViewById(R.id.tv_delete);
        selectAllText = (TextView) findViewById(R.id.tv_all_select);
        recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
        editText = (TextView) findViewById(R.id.tv_edit);
        backLayout = (RelativeLayout) findViewById(R.id.rl_back);
        backIcon = (ImageView) findViewById(R.id.iv_back);
    }
    //包含一个搜索框和一个搜索内容按钮
    private void bindSearchViews(View headerView) {
        searchEdit = (EditText) headerView.findViewById(R.id.et_search);
        searchHintLayout = (LinearLayout) headerView.findViewById(R.id.ll_search_hint);
        searchIcon = (ImageView) headerView.findViewById(R.id.iv_search);
        searchText = (TextView) headerView.findViewById(R.id.tv_search);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Result code 65 marks a returned search, and any other result leaves the list unchanged.
        // Empty text resets the keyword to the placeholder, and the list is then rebuilt with a
        // new adapter.
        if (resultCode == 65) {
            String text = intent.getStringExtra("text");
            presenter.searchLessons(text);
            if (text.isEmpty()) {
                hasKeyword = false;
                searchKeyword = "输入关键字";
            } else {
                hasKeyword = true;
                searchKeyword = text;
            }
            initLessonList();
        }
    }

    private BroadcastReceiver updateTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Both values come from the broadcast's extras and are handed to the presenter
            // together with the current adapter.
            String updateTime = intent.getStringExtra("time");
            String courseId = intent.getStringExtra("courseId");
            presenter.updateLessonItem(lessonAdapter, updateTime, courseId);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in onCreate.
        unregisterReceiver(updateTimeReceiver);
    }
}
