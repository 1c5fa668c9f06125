// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): a player view that decodes nothing; it keeps the URL, the state and a play clock, and reports them to its callback.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.io.File;
import java.util.Map;

public class StandardGSYVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_ERROR = 7;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ImageView backButton;
    private ImageView fullscreenButton;
    private ImageView startButton;
    private TextView titleView;
    private VideoAllCallBack callBack;
    private String url;
    private String title;
    private float speed = 1f;
    private long seekOnStart;
    private long position;
    private long playStartedAt;
    private int state = CURRENT_STATE_NORMAL;
    private boolean pauseBeforePrepared;

    private final Runnable prepared = () -> {
        if (state != CURRENT_STATE_PREPAREING) return;
        playStartedAt = SystemClock.elapsedRealtime();
        setState(CURRENT_STATE_PLAYING);
        if (callBack != null) callBack.onPrepared(url, title, this);
        if (pauseBeforePrepared) onVideoPause();
    };

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    /**
     * fullFlag is ignored here, while GSYVideoPlayer uses it to mark a full-screen player.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setPadding(size, size / 4, size / 4, 0);
        addView(titleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        backButton = button(context, android.R.drawable.ic_media_previous, size, Gravity.TOP | Gravity.START);
        fullscreenButton = button(context, android.R.drawable.ic_menu_crop, size, Gravity.BOTTOM | Gravity.END);
        startButton = button(context, android.R.drawable.ic_media_play, size, Gravity.CENTER);
        startButton.setOnClickListener(v -> {
            if (state == CURRENT_STATE_PLAYING) {
                onVideoPause();
                if (callBack != null) callBack.onClickStop(url, title, this);
            } else if (state == CURRENT_STATE_PAUSE) {
                onVideoResume();
                if (callBack != null) callBack.onClickResume(url, title, this);
            } else {
                if (callBack != null) callBack.onClickStartIcon(url, title, this);
                startPlayLogic();
            }
        });
    }

    private ImageView button(Context context, int icon, int size, int gravity) {
        ImageView view = new ImageView(context);
        view.setImageResource(icon);
        addView(view, new LayoutParams(size, size, gravity));
        return view;
    }

    /**
     * cacheWithPlay, cachePath and mapHeadData are ignored and true is always returned, while
     * GSYVideoPlayer uses them to cache the stream and send request headers.
     */
    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        this.url = url;
        this.title = title;
        position = 0;
        setState(CURRENT_STATE_NORMAL);
        titleView.setText(title == null ? "" : title);
        return true;
    }

    /**
     * Speed only scales the play clock here, because nothing is decoded and so no playback is sped
     * up as in GSYVideoPlayer.
     */
    public void setSpeed(float speed) {
        position = getCurrentPositionWhenPlaying();
        playStartedAt = SystemClock.elapsedRealtime();
        this.speed = speed;
    }

    /** Where the next start begins, in ms; used once. */
    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        this.callBack = callBack;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public int getCurrentState() {
        return state;
    }

    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            setState(CURRENT_STATE_ERROR);
            if (callBack != null) callBack.onPlayError(url, title, this);
            return;
        }
        GSYVideoManager.setListener(this);
        position = seekOnStart;
        seekOnStart = 0;
        pauseBeforePrepared = false;
        setState(CURRENT_STATE_PREPAREING);
        if (callBack != null) callBack.onStartPrepared(url, title, this);
        handler.post(prepared);
    }

    /** The play clock: the start position plus the time played since, at the set speed. */
    public long getCurrentPositionWhenPlaying() {
        if (state != CURRENT_STATE_PLAYING) return position;
        return position + (long) ((SystemClock.elapsedRealtime() - playStartedAt) * speed);
    }

    /** Nothing is decoded, so the length is never known. */
    public long getDuration() {
        return 0;
    }

    public void onVideoPause() {
        if (state == CURRENT_STATE_PREPAREING) {
            pauseBeforePrepared = true;
        } else if (state == CURRENT_STATE_PLAYING) {
            position = getCurrentPositionWhenPlaying();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        pauseBeforePrepared = false;
        if (state == CURRENT_STATE_PAUSE) {
            playStartedAt = SystemClock.elapsedRealtime();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoReset() {
        handler.removeCallbacks(prepared);
        setState(CURRENT_STATE_NORMAL);
    }

    /** Stops this player; the last position stays readable. */
    public void release() {
        handler.removeCallbacks(prepared);
        position = getCurrentPositionWhenPlaying();
        setState(CURRENT_STATE_NORMAL);
        if (GSYVideoManager.listener() == this) GSYVideoManager.releaseAllVideos();
    }

    private void setState(int state) {
        this.state = state;
        startButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}
