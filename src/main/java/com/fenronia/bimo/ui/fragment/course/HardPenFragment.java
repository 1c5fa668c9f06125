/*
 * Shows hard-pen course groups in a cycling pager. initData binds a presenter to this view, and
 * initView sets up the pager and its adapter over courseGroups. inialize asks the presenter to
 * load, and relies on initData having created it. showGroups receives the result and refreshes the
 * adapter.
 */
package com.fenronia.bimo.ui.fragment.course;

import android.content.res.Resources;
import android.view.View;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.data.entity.HardPenData;
import com.fenronia.bimo.presenter.RefreshView;
import com.fenronia.bimo.presenter.impl.HardPenPresenterImpl;
import com.fenronia.bimo.ui.adapter.CycleViewPager;
import com.fenronia.bimo.ui.adapter.HardPenViewPagerAdapter;
import com.fenronia.bimo.view.GroupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 硬笔
 */
public class HardPenFragment extends SubjectFragment implements GroupView {

    /**
     * This list is passed to the adapter when it is created; showGroups appends to it and then
     * notifies the adapter.
     */
    private List<List<HardPenData.HardPenItem>> courseGroups = new ArrayList<List<HardPenData.HardPenItem>>();

    private CycleViewPager viewPager;
    private HardPenViewPagerAdapter adapter;

    private RefreshView presenter;


    @Override
    protected void setListener() {

    }

    @Override
    protected void initData() {
        presenter = new HardPenPresenterImpl(this);
    }

    @Override
    protected void initView(View view) {
        viewPager = (CycleViewPager) view.findViewById(R.id.viewpager);

        Resources resources = getResources();

        // Keeps two pages alive on each side. Unclipped padding of 80 raw pixels lets the
        // neighbouring pages show at the edges, spaced by the x4 margin.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setClipToPadding(false);
        viewPager.setPageMargin((int) resources.getDimension(R.dimen.x4));
        viewPager.setPadding(80, 0, 80, 0);
        adapter = new HardPenViewPagerAdapter(context, courseGroups);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void inialize() {
        presenter.loadGroups();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hard_pen;
    }


    @Override
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showGroups(List<List<HardPenData.HardPenItem>> groups) {
        // Appends rather than replaces, so a second call adds its groups after the first.
        courseGroups.addAll(groups);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
    }
}
