/*
 * Shows the lecture list and opens a tapped entry in the course video screen. It plugs a
 * LogiciansPresenter and a LogiciansAdapter into the network-checked list base. The presenter
 * fills the list through showLogicians, and each click builds VideoParams from the current user
 * id, the item id and the type logicians.
 */
package com.fenronia.bimo.ui.activity.course;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.entity.LogicianItem;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.presenter2.LogiciansPresenter;
import com.fenronia.bimo.ui.adapter.BaseLoadMoreAdapter;
import com.fenronia.bimo.ui.adapter.LogiciansAdapter;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.BannerView;

import java.util.List;

/**
 * <p>
 * 名家讲堂列表页
 **/

public class LogiciansListActivity extends CourseListActivity implements BannerView {

    private LogiciansAdapter adapter;
    private LogicianItem selectedItem;

    @Override
    public void initParams() {
        // Both are created here because the base initViews, initListeners and initData use them
        // right afterward.
        presenter = new LogiciansPresenter(this, this);
        adapter = new LogiciansAdapter(R.layout.item_logician);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        setTitle("名家讲堂");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the field, not the lambda's adapter parameter; a null item at the position is
            // skipped.
            selectedItem = this.adapter.getItem(position);
            if (selectedItem != null) {
                VideoParams params = new VideoParams(UserSession.getInstance().getUserId(this), selectedItem.getId(), "logicians", null);
                // Passes the item's URL and title along with the params to the titled video
                // screen.
                Navigator.openCourseVideoTitled(this, params, selectedItem.getVideoUrl(), selectedItem.getTitle());
            }
        });
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public BaseLoadMoreAdapter<LogicianItem> getAdapter() {
        return adapter;
    }

    @Override
    public void showLogicians(List<LogicianItem> items) {
        adapter.setNewData(items);
        // The adapter's item count decides between the list and the no-data panel.
        updateEmptyState(adapter.getItemCount());
    }
}
