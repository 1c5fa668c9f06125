/*
 * Lists hard-pen items for one grade, with a search header above them. initParams reads gradeId
 * and title from the intent and builds the adapter and HardPenPresenter before the base class
 * wires up the list. The header opens MySearchActivity; a result with code 0x0041 carries the
 * keyword, which is passed to the presenter's search and shown in the header. The presenter
 * delivers results through showCategories, which replaces the adapter data and switches the empty
 * panels.
 */
package com.fenronia.bimo.ui.activity.course;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.custom.VerticalItemDecoration;
import com.fenronia.bimo.data.entity.HardPenItem;
import com.fenronia.bimo.presenter2.HardPenPresenter;
import com.fenronia.bimo.ui.activity.user.MySearchActivity;
import com.fenronia.bimo.ui.adapter.BaseLoadMoreAdapter;
import com.fenronia.bimo.ui.adapter.HardPenAdapter;
import com.fenronia.bimo.view.CategoryView;

import java.util.List;

/**
 * <p>
 * 硬笔列表页
 **/

public class HardPenListActivity extends BaseListActivity implements CategoryView {

    private HardPenAdapter adapter;
    private String gradeId;
    private TextView searchText;
    /**
     * Default text shown in the header and sent to the search screen when no keyword is set.
     */
    private String searchHint = "输入关键字";
    private String title;

    @Override
    public void initParams() {
        gradeId = getIntent().getStringExtra("gradeId");
        adapter = new HardPenAdapter(R.layout.item_hard_pen);
        // Created here because the base initViews and initListeners read the adapter and initData
        // calls presenter.refresh.
        presenter = new HardPenPresenter(this, this, gradeId);
        title = getIntent().getStringExtra("title");
    }

    @Override
    public void initViews() {
        super.initViews();
        Resources resources = getResources();
        // Replaces the layout manager the base class already set with another vertical
        // LinearLayoutManager; the decoration adds the spacing given by dimension y13.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new VerticalItemDecoration((int) resources.getDimension(R.dimen.y13)));
        // The header is added to the adapter, so emptiness is checked on the data alone.
        initSearchHeader();
    }

    @Override
    public void initData() {
        super.initData();
        setTitle(title);
    }

    @Override
    public void initListeners() {
        super.initListeners();
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public BaseLoadMoreAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initSearchHeader() {
        // Inflated with the list's parent to get layout parameters but not attached to it; the
        // adapter holds it as a header.
        View headerView = getLayoutInflater().inflate(R.layout.header_view_my_lesson, (ViewGroup) recyclerView.getParent(), false);
        View searchHintLayout = headerView.findViewById(R.id.ll_search_hint);
        searchText = headerView.findViewById(R.id.tv_search);
        searchText.setText(searchHint);

        searchHintLayout.setOnClickListener(v -> {
            Intent searchIntent = new Intent(this, MySearchActivity.class);
            searchIntent.putExtra("content", searchHint);
            // The current hint, either the default or the last keyword, is sent so the search
            // screen can show it; the request code is not checked on return.
            startActivityForResult(searchIntent, 0x03f2);
        });
        adapter.addHeaderView(headerView);
    }

    @Override
    public void onRefreshRequested() {
        // Empties the adapter before a fresh load.
        adapter.clearItems();
    }

    @Override
    public View createNetworkErrorView(FrameLayout emptyView) {
        View emptyList = LayoutInflater.from(this).inflate(R.layout.empty_view_list_nonetwork, emptyView, false);
        ((TextView) emptyList.findViewById(R.id.connect_network_again)).setOnClickListener(v -> {
            // 刷新
            presenter.refresh();
        });
        return emptyList;
    }

    @Override
    public View createEmptyView(FrameLayout emptyView) {
        return LayoutInflater.from(this).inflate(R.layout.empty_view_list_nodata, emptyView, false);
    }

    @Override
    public void showCategories(List<List<HardPenItem>> data) {
        // Each inner list is one data entry. Example: three groups give a size of 3 and hide both
        // panels, and zero groups show the no-data panel.
        adapter.setNewData(data);
        updateEmptyState(adapter.getData().size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the result code is checked. A keyword such as brush becomes the header text, and an
        // empty string is still passed to search but puts the default hint back.
        if (resultCode == 0x0041) {
            String hint = data.getStringExtra("text");
            ((HardPenPresenter) presenter).search(hint);
            if (hint.isEmpty()) {
                searchHint = "输入关键字";
            } else {
                searchHint = hint;
            }
            searchText.setText(searchHint);
        }
    }
}
