/*
 * Plays one video full screen and hands the playback position back to the caller when the screen
 * closes. initParams reads the start position and URL from the intent, initViews sets up the
 * player and starts it at that position, and finish puts the current position into the result. A
 * broadcast receiver registered in onCreate and removed in onDestroy pauses playback when the home
 * key is pressed.
 */
package com.fenronia.bimo.ui.activity.study;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.receiver.HomeWatcherReceiver;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class FullScreenActivity extends BaseViewActivity implements HomeWatcherReceiver.HomeKeyListener {
    StandardGSYVideoPlayer videoPlayer;
    View                   coverView;
    View                   maskView;
    /**
     * home键监听
     */
    private HomeWatcherReceiver homeWatcher = null;
    private        String              videoUrl;
    long startPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeReceiver(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterHomeReceiver(this);
        videoPlayer.release();
    }

    private void registerHomeReceiver(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        homeWatcher.setOnHomeKeyDownListener(this);
        // Pressing home makes the system broadcast ACTION_CLOSE_SYSTEM_DIALOGS, which this filter
        // lets the receiver get; this activity is set as its home-key listener.
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, homeFilter);
    }

    private void unregisterHomeReceiver(Context context) {
        if (null != homeWatcher) {
            context.unregisterReceiver(homeWatcher);
        }
    }

    @Override
    protected void initPreContent() {
        super.initPreContent();
        //全屏设置
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Android requires window features to be requested before any content is set, so this must
        // come before setContentLayout in initViews.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        statusBarTintEnabled = false;
    }

    @Override
    public void initParams() {
        // The start position defaults to 0 when the caller passes no "value" extra, so playback
        // then begins at the start.
        startPosition = getIntent().getLongExtra("value",0);
        videoUrl = getIntent().getStringExtra("videoUrl");
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_fullscreen_video);
        videoPlayer = (StandardGSYVideoPlayer) findViewById(R.id.common_videoView);
        playVideo(videoUrl);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    public void finish() {
        // The position is returned under "returnvalue" with result code 1, not RESULT_OK, so the
        // caller must check for 1.
        Intent intent = new Intent();
        //把返回数据存入Intent
        intent.putExtra("returnvalue", (long) videoPlayer.getCurrentPositionWhenPlaying());
        //设置返回数据
        setResult(1, intent);
        super.finish();
    }

    private void playVideo(String url) {
        // Releasing first makes sure the player does not keep any earlier playback before the new
        // URL is set up.
        videoPlayer.release();
        videoPlayer.setSpeed(1);
        videoPlayer.setUp(url, true, null, null, null);
        videoPlayer.getBackButton().setVisibility(View.GONE);
        // The fullscreen button leaves through finish, so the current position is returned here
        // just as it is on back.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Set before startPlayLogic so playback begins at the position the caller passed in.
        videoPlayer.setSeekOnStart(startPosition);
        videoPlayer.startPlayLogic();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        videoPlayer.onVideoPause();
        finish();
    }

    @Override
    public void onHomePressed() {
        // Home only pauses playback; the activity stays open with its position kept.
        videoPlayer.onVideoPause();
    }
}
