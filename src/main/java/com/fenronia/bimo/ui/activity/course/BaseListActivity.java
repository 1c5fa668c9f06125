/*
 * Base for screens that show one RecyclerView list with two overlay panels, one for a network
 * error and one for an empty result. Subclasses supply the adapter and the two panel views, and
 * they must assign presenter before initData, which starts loading with presenter.refresh. The
 * presenter reports back through the ListDataView callbacks, which map onto the adapter's
 * load-more states. Subclasses call updateEmptyState with their item count to switch the panels.
 */
package com.fenronia.bimo.ui.activity.course;

import android.support.annotation.CallSuper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.presenter2.ListPresenter;
import com.fenronia.bimo.ui.adapter.BaseLoadMoreAdapter;
import com.fenronia.bimo.view.ListDataView;

/**
 * <p>
 * 列表基类
 **/

public abstract class BaseListActivity extends BaseViewActivity implements ListDataView {

    protected RecyclerView recyclerView;
    /**
     * Not set here; each subclass creates it in initParams.
     */
    protected ListPresenter presenter;
    protected FrameLayout networkEmptyView;
    protected FrameLayout dataEmptyView;

    /**
     * Builds the view placed inside the network-error panel; it is called once from initViews with
     * that panel as parent.
     */
    public abstract View createNetworkErrorView(FrameLayout emptyView);

    public abstract View createEmptyView(FrameLayout emptyView);

    public abstract BaseLoadMoreAdapter getAdapter();

    @CallSuper
    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_base_course_list);
        recyclerView = getContentView().findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // getAdapter is called here and again in initListeners, so it must return the same
        // instance and have it created by this point.
        recyclerView.setAdapter(getAdapter());

        networkEmptyView = getContentView().findViewById(R.id.emptyview_list_notnetwork);
        dataEmptyView = getContentView().findViewById(R.id.emptyview_list_notdata);
        networkEmptyView.addView(createNetworkErrorView(networkEmptyView));
        dataEmptyView.addView(createEmptyView(dataEmptyView));
    }

    @CallSuper
    @Override
    public void initData() {
        presenter.refresh();
    }

    @CallSuper
    @Override
    public void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Example: with 20 items, max is 19; when scrolling stops with item 19 visible and
                // at least one child laid out, the bottom branch is taken and does nothing.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int last = manager.findLastVisibleItemPosition();
                int max = recyclerView.getAdapter().getItemCount() - 1;
                int visibleCount = recyclerView.getChildCount();
                // onLoadMore is called only while the list is moving (dragging or settling), and
                // here it is a no-op unless a subclass overrides it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && last == max && visibleCount > 0) {
                    // 滚到底
                } else if(newState != RecyclerView.SCROLL_STATE_IDLE) {
                    // 滚动
                    onLoadMore();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // More data is requested through the adapter's load-more listener, which posts
        // presenter.refresh to the list's message queue to run 200 ms later on the main thread.
        getAdapter().setOnLoadMoreListener(() -> recyclerView.postDelayed(() -> presenter.refresh(), 200), recyclerView);
    }

    @Override
    public void initSearchHeader() {
        return;
    }

    @Override
    public void onLoadingStart() {
        return;
    }

    @Override
    public void onLoadFailed() {
        // The three result callbacks only move the adapter's load-more state to failed, complete
        // or ended; the list contents are set by subclasses.
        getAdapter().loadMoreFail();
    }

    @Override
    public void onLoadSucceeded() {
        getAdapter().loadMoreComplete();
    }

    @Override
    public void onNoMoreData() {
        getAdapter().loadMoreEnd();
    }

    @Override
    public void onLoadingEnd() {
        return;
    }

    @Override
    public void onLoadMore() {
        return;
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        // Returns null; subclasses override it to choose their title bar style.
        return null;
    }

    /**
     * Example: 0 items shows the no-data panel and 5 items hide both panels. The network panel
     * appears only through showNetworkError.
     */
    protected void updateEmptyState(int itemCount) {
        if (itemCount > 0) {
            hideEmptyViews();
        } else {
            showEmptyView();
        }
    }

    /**
     * These three methods keep the two panels mutually exclusive.
     */
    protected void showNetworkError() {
        networkEmptyView.setVisibility(View.VISIBLE);
        dataEmptyView.setVisibility(View.GONE);
    }

    protected void showEmptyView() {
        networkEmptyView.setVisibility(View.GONE);
        dataEmptyView.setVisibility(View.VISIBLE);
    }

    protected void hideEmptyViews() {
        networkEmptyView.setVisibility(View.GONE);
        dataEmptyView.setVisibility(View.GONE);
    }
}
