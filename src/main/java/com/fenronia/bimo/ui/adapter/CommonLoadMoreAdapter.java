/*
 * Load-more wrapper around another RecyclerView adapter, with a footer holding a progress bar and
 * a tip text. The constructor inflates the footer and hands it to the wrapper. showLoading,
 * showError, showComplete, showPullToLoad and hideFooter only change the visibility and text of
 * those views.
 */
package com.fenronia.bimo.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.zhy.adapter.recyclerview.base.ViewHolder;

public class CommonLoadMoreAdapter extends LoadMoreWrapper {

    private LinearLayout footerLayout;
    private ProgressBar progressBar;
    private TextView tipText;

    public CommonLoadMoreAdapter(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        super(adapter);

        // The RecyclerView is passed as parent only so the footer gets matching layout parameters;
        // attachToRoot is false.
        View footerView = LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.loading_footer, recyclerView, false);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.loading_footer);
        progressBar = (ProgressBar) footerView.findViewById(R.id.loading_footer_pg);
        tipText = (TextView) footerView.findViewById(R.id.loading_footer_tip);
        setFooterView(footerView);
    }

    @Override
    protected void onBindFooter(ViewHolder holder) {

    }

    /**
     * Shows the footer in the loading state.
     */
    public void showLoading() {
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        tipText.setText("加载中...");
    }

    public void showError() {
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tipText.setText("加载错误");
    }

    public void showComplete() {
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tipText.setText("加载完成");
    }

    public void showPullToLoad() {
        footerLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tipText.setText("上拉继续加载");
    }

    public void hideFooter() {
        footerLayout.setVisibility(View.GONE);
    }

    public void notifyFooterChanged() {
        // Asks for a rebind starting at the last adapter position, getItemCount() - 1.
        notifyItemRangeChanged(getItemCount() - 1, getInnerItemCount());
    }
}
