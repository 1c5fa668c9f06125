/*
 * Switches the main screen between five fragments that share one container and drives a bottom tab
 * bar of three entries. Each fragment is added to the FragmentManager the first time its tab is
 * selected, and after that it is only hidden or shown, so fragments keep their state across
 * switches. Home, study and study-no all light the first tab, course lights the second and my
 * lights the third. Every show method except showStudy also stops the study fragment's video, and
 * back presses either return to home or, on home, need a second press within two seconds to finish
 * the activity.
 */
package com.fenronia.bimo.ui.activity;

import android.support.v4.app.Fragment;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseActivity;
import com.fenronia.bimo.common.activity.BaseFragment;
import com.fenronia.bimo.ui.fragment.CourseFragment;
import com.fenronia.bimo.ui.fragment.HomeFragment;
import com.fenronia.bimo.ui.fragment.MyFragment2;
import com.fenronia.bimo.ui.fragment.StudyFragment;
import com.fenronia.bimo.ui.fragment.StudyNoFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"deprecation", "unchecked"})
public class MainTabController {

    private BaseActivity activity;
    // Indexed by the TAB_ constants, from position 0 (home) to position 4 (study-no), and filled
    // in that order by the constructor.
    private List<Fragment> fragments = new ArrayList<>();
    private int currentIndex = 0;
    private BaseFragment currentFragment;
    // Kept in its own field so the show methods can stop its video and refreshStudy can clear its
    // children.
    private StudyFragment studyFragment;

    private final static int TAB_HOME = 0;
    private final static int TAB_STUDY = 1;
    private final static int TAB_COURSE = 2;
    private final static int TAB_MY = 3;
    private final static int TAB_STUDY_NO = 4;

    // Fragments already added to the activity's FragmentManager, in the order they were first
    // selected; entries are compared by identity.
    private List<Fragment> addedFragments = new ArrayList<>();

    // Time of the last back press on home that showed the exit toast; 0 until then.
    private long lastBackPressTime;
    private FrameLayout tabContainer;

    public MainTabController(BaseActivity activity) {
        this.activity = activity;
        studyFragment = new StudyFragment();

        fragments.add(new HomeFragment());
        fragments.add(studyFragment);
        fragments.add(new CourseFragment());
        fragments.add(new MyFragment2());
        fragments.add(new StudyNoFragment());
    }

    public void selectTab(int index) {
        currentIndex = index;
        // The index must lie between 0 and 4, or fragments.get throws.
        currentFragment = (BaseFragment) fragments.get(currentIndex);
        if (!isFragmentAdded(currentFragment)) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.activity_main_viewpager, fragments.get(currentIndex)).commit();
            addedFragments.add(currentFragment);
        }
        // Hides every added fragment, the current one included, and the next step shows only the
        // current one; each hide and the show are separate transactions, committed in that order.
        for (int i = 0; i < addedFragments.size(); i++) {
            activity.getSupportFragmentManager().beginTransaction().hide(addedFragments.get(i)).commit();
        }
        // 显示选中的fragment
        activity.getSupportFragmentManager().beginTransaction().show(currentFragment).commit();

        // 首页、学习页和StudyNo页共用第一个标签
        if (index == TAB_COURSE) {
            // Example: showCourse passes 2 and lights bar entry 1; showMy passes 3 and lights bar
            // entry 2; indices 0, 1 and 4 fall through to entry 0.
            updateTabIcons(1);
        } else if (index == TAB_MY) {
            updateTabIcons(2);
        } else if (index > TAB_STUDY_NO) {
            updateTabIcons(index);
        } else {
            updateTabIcons(0);
        }
    }

    // Linear identity search over addedFragments; returns false for a fragment that has never been
    // selected.
    public boolean isFragmentAdded(Fragment fragment) {
        boolean isExit = false;
        // 判断图层是否已经加载上去
        for (int i = 0; i < addedFragments.size(); i++) {
            if (addedFragments.get(i) == fragment) {
                isExit = true;
                break;
            }
        }
        return isExit;
    }

    private void updateTabIcons(int index) {
        // Each child of the tab bar must be a LinearLayout with the icon at position 0 and the
        // title at position 1. Only children 0 to 2 get icon changes, but every child's title is
        // recoloured.
        LinearLayout tabLayout = activity.findViewById(R.id.main_ll_tab);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) tabLayout.getChildAt(i);
            ImageView icon = (ImageView) tab.getChildAt(0);
            TextView title = (TextView) tab.getChildAt(1);
            switch (i) {
                case 0://《首页》
                    if (index == i) {
                        icon.setImageResource(R.mipmap.bimo_after_study_press);
                    } else {
                        icon.setImageResource(R.mipmap.bimo_before_study_normal);
                    }
                    break;
                case 1:
                    if (index == i) {
                        icon.setImageResource(R.mipmap.main_tab_lesson_pressed);
                    } else {
                        icon.setImageResource(R.mipmap.main_tab_lesson_normal);
                    }
                    break;
                case 2://《我的》
                    if (index == i) {
                        icon.setImageResource(R.mipmap.bimo_after_me_press);
                    } else {
                        icon.setImageResource(R.mipmap.bimo_before_me_normal);
                    }
                    break;
            }

            // The selected entry's title gets the theme colour and every other entry gets the
            // unselected colour.
            if (i == index) {
                title.setTextColor(activity.getResources().getColor(R.color.theme_color));
            } else {
                title.setTextColor(activity.getResources().getColor(R.color.main_tab_text_color_unselect));
            }
        }
    }

    // The study page's video is stopped whenever another page is shown. showStudy keeps it
    // playing because it shows the study page itself.
    public void showStudyNo() {
        selectTab(TAB_STUDY_NO);
        studyFragment.stopVideoIfPlaying();
    }

    public void showStudy() {
        selectTab(TAB_STUDY);
    }

    public void showHome() {
        selectTab(TAB_HOME);
        studyFragment.stopVideoIfPlaying();
    }

    public void showCourse() {
        selectTab(TAB_COURSE);
        studyFragment.stopVideoIfPlaying();
    }

    public void showMy() {
        selectTab(TAB_MY);
        studyFragment.stopVideoIfPlaying();
    }

    // With no tab selected yet, currentFragment is null, the instanceof test fails and the home
    // tab is shown.
    public void handleBackPress() {
        if (currentFragment instanceof HomeFragment) {
            // Example: a press at 10,000 ms shows the toast; a second press at 11,500 ms is 1,500
            // ms later, not over 2,000, so the activity finishes; a second press at 12,500 ms
            // would show the toast again and restart the window.
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                Toast.makeText(activity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                activity.finish();
            }
        } else {
            // From any other tab, back returns to home, which also stops the study video.
            showHome();
        }
    }

    public void refreshStudy() {
        // Clears the study fragment's child fragments without changing the selected tab.
        studyFragment.clearChildFragments();
    }

}
