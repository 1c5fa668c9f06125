// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): the single playing player, as the real manager's one media player holds it.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoManager {
    private static StandardGSYVideoPlayer listener;

    private GSYVideoManager() {
    }

    /** The player now playing; starting one stops the one before. */
    public static void setListener(StandardGSYVideoPlayer player) {
        StandardGSYVideoPlayer previous = listener;
        listener = player;
        if (previous != null && previous != player) previous.release();
    }

    public static StandardGSYVideoPlayer listener() {
        return listener;
    }

    public static void onPause() {
        if (listener != null) listener.onVideoPause();
    }

    public static void onResume() {
        if (listener != null) listener.onVideoResume();
    }

    public static void releaseAllVideos() {
        StandardGSYVideoPlayer player = listener;
        listener = null;
        if (player != null) player.release();
    }

    /** The stand-in never opens window full screen, so there is nothing to go back from. */
    public static boolean backFromWindowFull(Context context) {
        return false;
    }
}
