/*
 * Plays one video inside a fragment, taking its URL from the hosting StudyActivity's word entity
 * or, under any other host, from the session user. initViews inflates the layout, finds the player
 * and starts playback through initPlayer, and initData then sizes the player to the screen width
 * at a 16:9 ratio. The fullscreen button opens a full-screen player with the current position.
 * When a result under REQUEST_PLAY_POSITION returns a position, it is stored in seekOnStart and
 * initPlayer restarts playback from there. pauseVideo and resumeVideo let the host stop and
 * restart playback according to the player's current state.
 */
package com.fenronia.bimo.ui.activity.study;

import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.Logger;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.UserSession;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

//视频播放Fragment
public class WritingVideoFragment extends BaseViewFragment {
    /**
     * Request code checked in onActivityResult; results carrying any other code are passed to
     * super and otherwise ignored.
     */
    public static final int REQUEST_PLAY_POSITION = 1;
    StandardGSYVideoPlayer videoPlayer;
    private boolean firstLoad = true;
    private int playCount = 0;
    String videoUrl = "";
    /**
     * Start offset given to setSeekOnStart on every initPlayer call. It is 0 until a full-screen
     * result sets it, and later restarts reuse that last value.
     */
    private long seekOnStart;

    @Override
    public void initParams() {

    }

    @Override
    public boolean getUserVisibleHint() {
        return super.getUserVisibleHint();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("jordan2", "是否可见" + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Log.i("jordan2", "fragment状态:" + (hidden ? "隐藏" : "显示"));
        super.onHiddenChanged(hidden);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.fragment_writing_video);
        // getView() must already be non-null here, since the player is looked up in the fragment's
        // own view right after the layout is set.
        videoPlayer = (StandardGSYVideoPlayer) getView().findViewById(R.id.common_videoView);
        Logger.log("WritingVideoFragment", "WritingVideoFragment被添加initViewFromXML");
        initPlayer();
    }

    @Override
    public void initData() {
        Logger.log("WritingVideoFragment", "WritingVideoFragment被添加fillView");
        //按16：9比例设置视频大小
        int mScreenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();

        // The product width * 9 is an int, and dividing by 16f keeps the fraction. For example,
        // width 1080 gives 9720 / 16 = 607.5, which intValue truncates to a height of 607.
        Float f = mScreenWidth * 9 / 16f;
        int mScreenHeight = f.intValue();
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(mScreenWidth,
                mScreenHeight);
        videoPlayer.setLayoutParams(ps);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLAY_POSITION) {
            if (data != null)
                try {
                    // A result without the "returnvalue" extra yields 0, so playback restarts from
                    // the beginning.
                    long position = data.getLongExtra("returnvalue", 0);
                    seekOnStart = position;
                    initPlayer();
                } catch (Exception e) {
                }
        }
    }

    private void initPlayer() {
        if (getActivity() instanceof StudyActivity) {
            videoUrl  = ((StudyActivity) getActivity()).wordEntity.getVideoUrl();
        } else {
            videoUrl = UserSession.getInstance().getUser().getVideoUrl();
        }
        // Releasing first drops the earlier playback, so setUp starts fresh when initPlayer runs a
        // second time after a full-screen result.
        videoPlayer.release();
        videoPlayer.setSpeed(1);
        videoPlayer.setUp(videoUrl, true, null, null, null);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // The click passes the live position, so the full-screen player can continue from where
        // this one was.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openFullScreenVideo(WritingVideoFragment.this, videoUrl, videoPlayer.getCurrentPositionWhenPlaying());
            }
        });
        // Set before startPlayLogic so the offset applies to this start.
        videoPlayer.setSeekOnStart(seekOnStart);
        videoPlayer.startPlayLogic();

    }

    public void pauseVideo() {
        //停止播放处理
        if (videoPlayer != null) {
            int currentState = videoPlayer.getCurrentState();
            Logger.log("WritingVideoFragment", "当前状态" + currentState);
            // A playing video is paused so resumeVideo can continue it in place. The preparing
            // state and state 3 are reset instead, and any other state is left alone.
            if (currentState == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING)
                videoPlayer.onVideoPause();
            else if (currentState == StandardGSYVideoPlayer.CURRENT_STATE_PREPAREING || currentState == 3)
                videoPlayer.onVideoReset();
        }
    }

    public void resumeVideo() {
        //恢复播放处理
        if (videoPlayer != null) {
            int currentState = videoPlayer.getCurrentState();
            Logger.log("WritingVideoFragment", "当前状态" + currentState);
            // Only a paused player resumes in place; every other state, including a reset one,
            // goes through startPlayLogic again.
            if (currentState == StandardGSYVideoPlayer.CURRENT_STATE_PAUSE)
                videoPlayer.onVideoResume();
            else
                videoPlayer.startPlayLogic();
        }
    }

}
