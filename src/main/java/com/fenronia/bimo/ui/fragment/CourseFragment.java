/*
 * Shows a course screen with two text tabs that swap a soft-pen and a hard-pen child fragment into
 * one content area. Both child fragments are created once in initParams and reused on every
 * switch. Each tab view's tag is its index in tabViews, which matches softTabIndex and
 * hardTabIndex because the soft tab is added first. A tap routes that index through selectTab to
 * mark the tab and show its fragment.
 */
package com.fenronia.bimo.ui.fragment;

import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.ui.fragment.course.HardPenFragment;
import com.fenronia.bimo.ui.fragment.course.SoftPenFragment;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseViewFragment {
    private final int softTabIndex = 0; // 第一个标签的下标
    private final int hardTabIndex = 1; // 第二个标签的下标

    private final String softTag = "soft_pen_tag";
    private final String hardTag = "hard_pen_tag";

    /**
     * Starts at 0, the soft tab, so the first selectTab(softTabIndex) in initViews has no earlier
     * tab to reset.
     */
    private int currentTab;

    private TextView softPenView;
    private TextView hardPenView;

    private SoftPenFragment softPenFragment;
    private HardPenFragment hardPenFragment;

    private List<TextView> tabViews = new ArrayList<>();

    @Override
    public void initParams() {
        softPenFragment = new SoftPenFragment();
        hardPenFragment = new HardPenFragment();
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.fragment_lesson);
        softPenView = (TextView) getView().findViewById(R.id.soft_pen);
        hardPenView = (TextView) getView().findViewById(R.id.hard_pen);

        tabViews.add(softPenView);
        tabViews.add(hardPenView);

        selectTab(softTabIndex);
    }

    @Override
    public void initData() {
        setTitle("课程");
    }

    @Override
    public void initListeners() {
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setTag(i);
            tabViews.get(i).setOnClickListener(v -> {
                int id = (int) v.getTag();
                selectTab(id);
            });
        }
    }

    /**
     * The chosen tab gets the highlight background and the previous one goes back to white;
     * choosing the current tab again still calls showTab and switches to the same fragment.
     */
    private void selectTab(int id) {
        tabViews.get(id).setBackgroundResource(R.drawable.list_top_tab);
        if (currentTab != id)
            tabViews.get(currentTab).setBackgroundColor(getResources().getColor(R.color.white));
        currentTab = id;
        showTab(id);
    }

    private void showTab(int id) {
        if (id == softTabIndex) {
            showSoftPen();
        } else if (id == hardTabIndex) {
            showHardPen();
        }
    }

    private void showSoftPen() {
        switchChildFragment(softPenFragment, R.id.fragment_lesson_content, softTag);
    }

    private void showHardPen() {
        switchChildFragment(hardPenFragment, R.id.fragment_lesson_content, hardTag);
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.titlewithoutback;
    }
}
