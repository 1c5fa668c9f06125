/*
 * Hosts the study screen's four tabs (writing animation, writing video, descriptive exercise and
 * photo scoring) as child fragments in a fixed list. The list index of each fragment matches the
 * position of its tab view in top_study_view. initViews builds that list and calls applyStatus,
 * which reads a status string and picks the starting tab; initListeners then wires each tab view
 * to switchTab. switchTab adds a child only the first time its tab is chosen and afterwards just
 * hides and shows, so the same instances are reused. The video child at index 1 is paused on back,
 * Home, leaving its tab, the title back button and destruction.
 */
package com.fenronia.bimo.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseFragment;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.Logger;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.receiver.HomeWatcherReceiver;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.study.DescriptiveExerciseFragment;
import com.fenronia.bimo.ui.activity.study.PhotoScoreFragment_v2;
import com.fenronia.bimo.ui.activity.study.WritingAnimationFragment;
import com.fenronia.bimo.ui.activity.study.WritingVideoFragment;
import com.fenronia.bimo.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StudyFragment extends BaseViewFragment implements HomeWatcherReceiver.HomeKeyListener, MainActivity.KeyDownListener, StudyActivity.KeyDownListener {
    LinearLayout topStudyView;
    private BaseFragment currentFragment;

    /*
     * 上次选中的TAB的index；
     * 初始值-1表示尚未选中
     */
    private int lastTabIndex = -1;
    /**
     * The index in this list is the tab index used by switchTab, the click tags and the
     * indicators. Index 1 must hold the WritingVideoFragment, because every pause call casts that
     * entry.
     */
    List<Fragment> fragments = new ArrayList<>();//各Tab对应的fragment
    /**
     * These are the only status values applyStatus acts on; any other value, or null, leaves the
     * tabs untouched.
     */
    private static final String STATUS_SHOWN = "0";
    private static final String STATUS_HIDDEN = "1";
    /**
     * Holds the children already committed to the child FragmentManager, in the order they were
     * first shown. isFragmentAdded checks this list, not the manager.
     */
    private List<Fragment> addedFragments = new ArrayList<>();
    private int currentIndex = 0;

    /*
     * 父Activity的按键监听
     * 返回键或Home键时暂停视频
     */
    @Override
    public void onKeyEvent(int keyCode, KeyEvent event) {

        // Back and Home both pause the video. This relies on initViews having filled the list,
        // since get(1) needs at least two entries.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            WritingVideoFragment videoFragment = (WritingVideoFragment) fragments.get(1);
            videoFragment.pauseVideo();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registers for both key and Home callbacks with whichever of the two host activities this
        // fragment attaches to.
        if (context instanceof StudyActivity) {//StudyActivity
            ((StudyActivity) context).setOnKeyDownListener(this);
            ((StudyActivity) context).setOnHomeKeyDownListener(this);
        } else if (context instanceof MainActivity) {//MainActivity
            ((MainActivity) context).setOnKeyDownListener(this);
            ((MainActivity) context).setOnHomeKeyDownListener(this);
        }
    }

    /*
     * Home键监听
     */
    @Override
    public void onHomePressed() {
        // Same pause as onKeyEvent, but reached through the Home key receiver callback.
        WritingVideoFragment videoFragment = (WritingVideoFragment) fragments.get(1);
        videoFragment.pauseVideo();//暂停视频
    }


    /*
     * 视频Tab已创建时暂停视频
     */
    public void stopVideoIfPlaying() {
        // The size check lets callers invoke this before initViews has built the tab list.
        if (fragments.size() > 1) {
            WritingVideoFragment videoFragment = (WritingVideoFragment) fragments.get(1);
            videoFragment.pauseVideo();
        }
    }


    @Override
    public void initParams() {
    }

    @Override
    public void initViews() {
        setTitleText("学习");
        // The content layout must be set before top_study_view can be found below.
        setContentLayout(R.layout.activity_study);

        topStudyView = (LinearLayout) getView().findViewById(R.id.top_study_view);

        // This order fixes the tab indexes: 0 animation, 1 video, 2 exercise, 3 photo scoring.
        fragments.add(new WritingAnimationFragment());
        fragments.add(new WritingVideoFragment());
        fragments.add(new DescriptiveExerciseFragment());
        fragments.add(new PhotoScoreFragment_v2());

        currentFragment = (BaseFragment) fragments.get(0);

        // Needs both topStudyView and the filled list, so it stays after them. If the status
        // matches neither value, no child is added here.
        applyStatus();

        Logger.log("StudyFragment", "StudyFragment 隐藏性改变了:initViewFromXML()");
        Logger.log("StudyFragment", "是否对用户可见:" + getUserVisibleHint());
    }

    /**
     * 根据当前课程状态控制该课的显示内容
     */
    private void applyStatus() {
        String status;
        // Inside StudyActivity the status comes from the word entity; otherwise it comes from the
        // session's current user.
        if (activity instanceof StudyActivity) {
            status = ((StudyActivity) activity).wordEntity.getStatus();
        } else {
            status = UserSession.getInstance().getUser().getStatus();
        }

        // Example: status "1" sets the first tab view to GONE and opens index 1, so the animation
        // tab can't be clicked. Status "0" keeps it and opens index 0.
        if (STATUS_SHOWN.equals(status)) {
            topStudyView.getChildAt(0).setVisibility(View.VISIBLE);
            switchTab(0);
        } else if (STATUS_HIDDEN.equals(status)) {
            topStudyView.getChildAt(0).setVisibility(View.GONE);
            switchTab(1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log("StudyFragment", "StudyFragment 隐藏性改变了:onResume()");
        Logger.log("StudyFragment", "是否对用户可见:" + getUserVisibleHint());
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log("StudyFragment", "StudyFragment 隐藏性改变了:onStart()");
        Logger.log("StudyFragment", "是否对用户可见:" + getUserVisibleHint());
    }

    @Override
    public void onPause() {
        super.onPause();

        Logger.log("StudyFragment", "是否对用户可见:" + getUserVisibleHint());
    }

    @Override
    public void onStop() {
        super.onStop();

        Log.i("StudyFragment", "StudyFragment 隐藏性改变了:onStop()");
        Logger.log("StudyFragment", "是否对用户可见:" + getUserVisibleHint());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.log("StudyFragment", "StudyFragment 隐藏性改变了:" + hidden);
        Logger.log("StudyFragment", "是否对用户可见:" + getUserVisibleHint());
    }

    public void clearChildFragments() {
        //移除已添加的Fragment区域
        for (int i = 0; i < addedFragments.size(); i++) {
            // Each removal is its own committed transaction.
            getChildFragmentManager().beginTransaction()
                    .remove(addedFragments.get(i)).commit();
        }
        // Emptying the list makes isFragmentAdded false for every tab, so the next switchTab adds
        // the chosen instance again.
        addedFragments.clear();
        // The zero-delay message runs applyStatus and the upload on a later pass of the message
        // queue, not inside this call.
        updateHandler.sendEmptyMessageDelayed(1, 0);
    }

    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            applyStatus();
            uploadStudyRecord();
        }
    };

    private void uploadStudyRecord() {
        // Only a MainActivity host posts a record; under StudyActivity nothing is sent.
        if (getActivity() instanceof MainActivity) {
            HashMap<String, String> params = new HashMap<>();
            // Posts a write record with an empty picture and score "0"; the returned DetailInfo is
            // ignored.
            params.put("user_id", UserSession.getInstance().getUserInfo(getActivity()).getUser_id());
            params.put("word_id", UserSession.getInstance().getUser().getId());
            params.put("picture", "");
            params.put("score", "0");

            PresenterCache.getInstance().getFileApi(getActivity().getClass()).addWriteRecord(params, new BaseApiObserver<DetailInfo>() {
                @Override
                public void onSuccess(DetailInfo result) {
                }
            });
        }
    }

    @Override
    public void initData() {
        // This is the first upload. clearChildFragments triggers another one through
        // updateHandler.
        uploadStudyRecord();
    }

    @Override
    public void initListeners() {
        for (int i = 0; i < topStudyView.getChildCount(); i++) {
            LinearLayout childItem = (LinearLayout) topStudyView.getChildAt(i);
            // The tag stores the tab's position so the click handler can read the index back from
            // the view.
            childItem.setTag(i);
            childItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int clickItemIndex = (int) v.getTag();
                    switchTab(clickItemIndex);
                }
            });
        }
    }

    /**
     * 切换tab
     */
    public void switchTab(int index) {
        /*
         * 若新的选项卡不是视频选项卡则 停止视频播放
         */
        if (lastTabIndex == 1 && index != lastTabIndex) {
            // The video is paused only when leaving tab 1 for a different tab. Both branches then
            // record the new index.
            WritingVideoFragment videoFragment = (WritingVideoFragment) fragments.get(1);
            videoFragment.pauseVideo();
            lastTabIndex = index;
        } else {
            lastTabIndex = index;
        }

        // Any exception in the switch, such as an index outside 0 to 3, is swallowed and the
        // indicators are left as they were.
        try {
            currentIndex = index;
            currentFragment = (BaseFragment) fragments.get(index);

            // On the first visit the child is committed into the activity_main_viewpager container
            // and remembered.
            if (!isFragmentAdded(currentFragment)) {
                getChildFragmentManager().beginTransaction().add(R.id.activity_main_viewpager, fragments.get(currentIndex)).commit();
                addedFragments.add(currentFragment);
            }

            // Every added child is hidden, the current one included, before the current one is
            // shown. Example: going from 0 to 2 adds the exercise child, hides 0 and 2, then shows
            // 2.
            for (int i = 0; i < addedFragments.size(); i++) {
                getChildFragmentManager().beginTransaction().hide(addedFragments.get(i)).commit();
            }

            getChildFragmentManager().beginTransaction().show(currentFragment).commit();
            updateTabIndicators(index);

        } catch (Exception ignored) {
        }

    }

    /**
     * Child 1 of each tab view is its indicator. INVISIBLE, rather than GONE, keeps its space
     * reserved.
     */
    private void updateTabIndicators(int checked) {
        for (int i = 0; i < topStudyView.getChildCount(); i++) {
            LinearLayout childItem = (LinearLayout) topStudyView.getChildAt(i);
            TextView childTextView = (TextView) childItem.getChildAt(0);
            View childView = childItem.getChildAt(1);

            if (checked == i) {
                childView.setVisibility(View.VISIBLE);
            } else {
                childView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public boolean isFragmentAdded(Fragment fragment) {
        boolean exist = false;
        for (int i = 0; i < addedFragments.size(); i++) {
            // Compares by identity, so only the exact instances from the fragments list match.
            if (addedFragments.get(i) == fragment) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;//返回样式
    }

    @Override
    protected void onTitleLeftClick(View button) {
        // The video is paused before leaving either way. StudyActivity is finished; any other host
        // is cast to MainActivity and sent to its home tab.
        WritingVideoFragment videoFragment = (WritingVideoFragment) fragments.get(1);
        videoFragment.pauseVideo();

        if (getActivity() instanceof StudyActivity) {
            getActivity().finish();
        } else {
            ((MainActivity) getActivity()).showHomeTab();
        }
    }


    /**
     * 将返回结果转交给拍照评分页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results go to the photo scoring child at index 3; any exception there is ignored.
            fragments.get(3).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses the video child while this fragment is destroyed.
        WritingVideoFragment videoFragment = (WritingVideoFragment) fragments.get(1);
        videoFragment.pauseVideo();
    }
}
