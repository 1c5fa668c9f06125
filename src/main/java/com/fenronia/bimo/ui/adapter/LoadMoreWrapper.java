/*
 * Wraps another RecyclerView adapter and, once a footer is set, adds a single footer row after the
 * wrapped items. Positions before the footer are passed straight through to the wrapped adapter,
 * and the footer row gets its own view type and an overridable bind hook.
 */
package com.fenronia.bimo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zhy.adapter.recyclerview.base.ViewHolder;

/**
 * 增加上拉加载更多
 */
public class LoadMoreWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view type reported for the footer row; the wrapped adapter's own view types must differ
     * from it, or its rows would be built as footers.
     */
    public static final int TYPE_LOAD_MORE = Integer.MAX_VALUE - 2;

    private int footerLayoutRes;
    private RecyclerView.Adapter innerAdapter;
    private View footerView;

    public LoadMoreWrapper(RecyclerView.Adapter adapter) {
        this.innerAdapter = adapter;
    }

    private boolean hasFooter() {
        return footerView != null || footerLayoutRes != 0;
    }

    private boolean isFooterPosition(int position) {
        // The footer sits at the first position past the wrapped items; with five wrapped items
        // and a footer, position 5 is the footer.
        return hasFooter() && position >= innerAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position))
            return TYPE_LOAD_MORE;
        return innerAdapter.getItemViewType(position);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            // A footer view set directly wins over a footer layout resource when both are set.
            if (footerView != null)
                return ViewHolder.createViewHolder(parent.getContext(), footerView);
            return ViewHolder.createViewHolder(parent.getContext(), parent, footerLayoutRes);
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (isFooterPosition(position)) {
            onBindFooter((ViewHolder) holder);
        } else {
            innerAdapter.onBindViewHolder(holder, position);
        }
    }

    /**
     * Does nothing by default; subclasses override it to fill the footer, for example with loading
     * state.
     */
    protected void onBindFooter(ViewHolder holder) {
    }

    @Override
    public int getItemCount() {
        // The footer adds exactly one row, and only when a footer view or a non-zero layout is
        // set.
        return innerAdapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    public LoadMoreWrapper setFooterView(View footerView) {
        this.footerView = footerView;
        return this;
    }

    public LoadMoreWrapper setFooterLayout(int footerLayoutRes) {
        this.footerLayoutRes = footerLayoutRes;
        return this;
    }

    public int getInnerItemCount() {
        return this.innerAdapter.getItemCount();
    }
}
