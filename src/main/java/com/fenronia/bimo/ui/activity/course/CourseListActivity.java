/*
 * Adds a network check to the shared list screen. When no network is available at start, the error
 * panel is shown and no load begins. The retry button on that panel calls presenter.refresh
 * directly, and the no-data panel is a plain inflated layout.
 */
package com.fenronia.bimo.ui.activity.course;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.util.NetworkUtils;
import com.fenronia.bimo.ui.adapter.BaseLoadMoreAdapter;

/**
 * <p>
 * 视频列表页基类
 **/

public class CourseListActivity extends BaseListActivity {

    @Override
    public void initParams() {
        return;
    }

    @Override
    public void initViews() {
        super.initViews();
        return;
    }

    @Override
    public void initData() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNetworkError();
        } else {
            super.initData();
        }
    }

    @Override
    public BaseLoadMoreAdapter getAdapter() {
        // Returns null; the list activities in this package that extend this class each override
        // it with their own adapter.
        return null;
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
    public void onRefreshRequested() {

    }
}
