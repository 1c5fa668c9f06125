/*
 * Shows the selected micro-lesson list and opens a tapped entry in the course video screen. It
 * plugs a MicroLessonPresenter and a MicroAdapter into the network-checked list base. The
 * presenter fills the list through showMicroLessons, and each click builds VideoParams from the
 * current user id, the item id and the type micro.
 */
package com.fenronia.bimo.ui.activity.course;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.entity.MicroItem;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.fenronia.bimo.presenter2.MicroLessonPresenter;
import com.fenronia.bimo.ui.adapter.BaseLoadMoreAdapter;
import com.fenronia.bimo.ui.adapter.MicroAdapter;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.ArticleView;

import java.util.List;

/**
 * <p>
 * 微课精选列表页
 **/

public class MicroListActivity extends CourseListActivity implements ArticleView {

    private MicroAdapter adapter;
    private MicroItem selectedItem;

    @Override
    public void initParams() {
        // Both are created here because the base initViews, initListeners and initData use them
        // right afterward.
        presenter = new MicroLessonPresenter(this, this);
        adapter = new MicroAdapter(R.layout.item_micro_lesson);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void initData() {
        super.initData();
        setTitle("微课精选");
    }

    @Override
    public void initListeners() {
        super.initListeners();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Reads the field, not the lambda's adapter parameter; a null item at the position is
            // skipped.
            selectedItem = this.adapter.getItem(position);
            if (selectedItem != null) {
                VideoParams params = new VideoParams(UserSession.getInstance().getUserId(this), selectedItem.getId(), "micro", null);
                // Passes the item's URL and title along with the params to
                // Navigator.openCourseVideo.
                Navigator.openCourseVideo(this, params, selectedItem.getVideoUrl(), selectedItem.getTitle());
            }
        });
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public BaseLoadMoreAdapter<MicroItem> getAdapter() {
        return adapter;
    }

    @Override
    public void showMicroLessons(List<MicroItem> items) {
        adapter.setNewData(items);
        // The adapter's item count decides between the list and the no-data panel.
        updateEmptyState(adapter.getItemCount());
    }
}
