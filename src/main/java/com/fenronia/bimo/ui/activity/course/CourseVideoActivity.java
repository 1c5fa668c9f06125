/*
 * Plays one course video in landscape and reports how far the user watched. The URL, title and
 * VideoParams come from the intent extras, initData starts playback, and the completion callback
 * marks the video as watched to the end. On destroy, if playback was started, the watched time is
 * written into the VideoParams as mm:ss and handed to CourseAsyncService. Pause, resume and
 * release are forwarded to GSYVideoManager.
 */
package com.fenronia.bimo.ui.activity.course;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.video.VideoCallback;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.async.CourseAsyncService;
import com.fenronia.bimo.data.entity.params.VideoParams;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CourseVideoActivity extends BaseViewActivity {

    private StandardGSYVideoPlayer player;
    private String videoUrl;
    private String videoTitle;

    private VideoParams courseParams;
    private boolean playing;
    /**
     * Set once the player reports automatic completion; it makes saveLearnTime report the full
     * duration instead of the current position.
     */
    private boolean completed;

    @Override
    protected void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // saveLearnTime reads the player's position, so it runs before releaseAllVideos.
        if (playing) {
            saveLearnTime();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // While the player is in full-screen window mode, back only leaves that mode.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void initParams() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            videoUrl = extras.getString("videoUrl");
            videoTitle = extras.getString("title");
            courseParams = (VideoParams) extras.getSerializable("courseParams");
        } else {
            // Without extras, an empty VideoParams still lets saveLearnTime set the learn time and
            // send it.
            courseParams = new VideoParams();
        }
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_course_video);
        player = getContentView().findViewById(R.id.video_player);
    }

    @Override
    public void initData() {
        startPlay();
    }

    @Override
    public void initListeners() {
        player.setVideoAllCallBack(new VideoCallback() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                completed = true;
            }
        });
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    private void setupPlayer() {
        player.release();
        player.setSpeed(1.0f);
        // With an empty URL no source is set up, but the back button is still configured.
        if (!TextUtils.isEmpty(videoUrl)) {
            player.setUp(videoUrl, true, null, null, null);
        }
        player.getBackButton().setVisibility(View.VISIBLE);
        player.getBackButton().setOnClickListener(view -> onBackPressed());
    }

    private void saveLearnTime() {
        // Example, with a whole-hour time zone offset: 95,000 ms formats as 01:35; hours are not
        // in the pattern, so 3,725,000 ms gives 02:05.
        Date date = completed ?  new Date(player.getDuration()) : new Date(player.getCurrentPositionWhenPlaying());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss", Locale.CHINA);
        String learnTime = simpleDateFormat.format(date);
        courseParams.setLearnTime(learnTime);

        // The service class is set explicitly, and the params travel serialized under the
        // courseParams key.
        Intent intent = new Intent("com.fenronia.bimo.COURSE_PARAMS");
        intent.setClass(this, CourseAsyncService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("courseParams", courseParams);
        intent.putExtras(bundle);
        startService(intent);
    }

    private void startPlay() {
        // Only a portrait request is switched to landscape; other requested orientations stay as
        // they are.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        setupPlayer();
        player.startPlayLogic();
        // Marks that a session exists, so onDestroy reports it.
        playing = true;
    }

}
