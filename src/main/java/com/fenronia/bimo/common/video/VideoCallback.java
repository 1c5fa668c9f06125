/*
 * Gives every VideoAllCallBack method an empty body that takes the media URL and any extra
 * arguments the player passes. A listener extending it compiles with only the overrides it needs.
 */
package com.fenronia.bimo.common.video;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/** A player callback that ignores every event; subclasses override the ones they need. */
public class VideoCallback implements VideoAllCallBack {
    public void onStartPrepared(String url, Object... objects) {}
    public void onPrepared(String url, Object... objects) {}
    public void onClickStartIcon(String url, Object... objects) {}
    public void onClickStartError(String url, Object... objects) {}
    public void onClickStop(String url, Object... objects) {}
    public void onClickStopFullscreen(String url, Object... objects) {}
    public void onClickResume(String url, Object... objects) {}
    public void onClickResumeFullscreen(String url, Object... objects) {}
    public void onClickSeekbar(String url, Object... objects) {}
    public void onClickSeekbarFullscreen(String url, Object... objects) {}
    /**
     * End of playback does nothing unless a subclass overrides this.
     */
    public void onAutoComplete(String url, Object... objects) {}
    public void onEnterFullscreen(String url, Object... objects) {}
    public void onQuitFullscreen(String url, Object... objects) {}
    public void onQuitSmallWidget(String url, Object... objects) {}
    public void onEnterSmallWidget(String url, Object... objects) {}
    public void onTouchScreenSeekVolume(String url, Object... objects) {}
    public void onTouchScreenSeekPosition(String url, Object... objects) {}
    public void onTouchScreenSeekLight(String url, Object... objects) {}
    /**
     * Play errors are dropped silently unless a subclass overrides this.
     */
    public void onPlayError(String url, Object... objects) {}
    public void onClickStartThumb(String url, Object... objects) {}
    public void onClickBlank(String url, Object... objects) {}
    public void onClickBlankFullscreen(String url, Object... objects) {}
}
