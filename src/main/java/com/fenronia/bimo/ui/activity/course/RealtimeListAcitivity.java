/*
 * Shows classroom recordings and opens a tapped entry in the course video detail screen. It plugs
 * a CoursePresenterImpl and a RealtimeAdapter into the network-checked list base. The presenter
 * fills the list through showRealtimeRecords, and each click builds VideoParams from the current
 * user id, the item id and the type course.
 */
package com.fenronia.bimo.ui.activity.course;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.entity.RealtimeItem;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.presenter2.CoursePresenterImpl;
import com.fenronia.bimo.ui.adapter.BaseLoadMoreAdapter;
import com.fenronia.bimo.ui.adapter.RealtimeAdapter;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.NoticeView;

import java.util.List;

public class RealtimeListAcitivity extends CourseListActivity implements NoticeView {

    private RealtimeAdapter adapter;
    private RealtimeItem selectedItem;

    @Override
    public void initParams() {
        // Both are created here because the base initViews, initListeners and initData use them
        // right afterward.
        presenter = new CoursePresenterImpl(this, this);
        adapter = new RealtimeAdapter(R.layout.item_realtime_record);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        // Sets the title before the base network check and the first load start.
        setTitle("课堂实录");
        super.initData();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // A null item at the position is ignored.
            selectedItem = this.adapter.getItem(position);
            if (selectedItem != null) {
                VideoParams params = new VideoParams(UserSession.getInstance().getUserId(this), selectedItem.getId(), "course", null);
                // Passes the item's URL and title along with the params to the detail variant of
                // the video screen.
                Navigator.openCourseVideoDetail(this, params, selectedItem.getVideoUrl(), selectedItem.getTitle());
            }
        });
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public BaseLoadMoreAdapter<RealtimeItem> getAdapter() {
        return adapter;
    }

    @Override
    public void showRealtimeRecords(List<RealtimeItem> items) {
        adapter.setNewData(items);
        // The adapter's item count decides between the list and the no-data panel.
        updateEmptyState(adapter.getItemCount());
    }
}
