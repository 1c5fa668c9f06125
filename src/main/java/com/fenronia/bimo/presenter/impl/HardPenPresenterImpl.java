/*
 * Fetches every grade's hard-pen videos in one request and hands the nested lists to GroupView as
 * groups, or shows a toast on error. It keeps no state apart from the view.
 */
package com.fenronia.bimo.presenter.impl;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.HardPenData;
import com.fenronia.bimo.presenter.RefreshView;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.view.GroupView;

/**
 * Hard-pen tab: loads the videos of every grade, one group per grade.
 */
public class HardPenPresenterImpl implements RefreshView {
    private GroupView view;

    public HardPenPresenterImpl(GroupView view) {
        this.view = view;
    }

    @Override
    public void loadGroups() {
        // The API object is looked up through PresenterCache on every load, keyed by MainActivity.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).loadPenCourses(new BaseApiObserver<HardPenData>() {
            @Override
            public void onSuccess(HardPenData data) {
                // If the reply or its grade list is null, the call returns without rendering and
                // without a toast, so the view keeps whatever it showed before.
                if (data != null && data.getGrades() != null) {
                    view.showGroups(data.getGrades());
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showToast("加载失败");
            }
        });
    }
}
