/*
 * Subclasses the GSY standard video player without adding behavior; each constructor passes its
 * arguments unchanged to the matching superclass constructor, so code and layouts can create it.
 */
package com.fenronia.bimo.common.gsy;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class CustomVideoPlayer extends StandardGSYVideoPlayer {

  public CustomVideoPlayer(Context context, Boolean fullFlag) {
    super(context, fullFlag);
  }

  public CustomVideoPlayer(Context context) {
    super(context);
  }

  public CustomVideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
