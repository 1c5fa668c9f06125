// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the playback events the stand-in player reports; objects[0] is the title, objects[1] the player.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {
    void onStartPrepared(String url, Object... objects);

    void onPrepared(String url, Object... objects);

    void onClickStartIcon(String url, Object... objects);

    void onClickStop(String url, Object... objects);

    void onClickResume(String url, Object... objects);

    void onPlayError(String url, Object... objects);
}
