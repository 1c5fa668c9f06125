package com.norvino.umeng_share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 友盟分享
 */
public class ShareUtils {
    /** Platforms offered on the share board. */
    private static final SHARE_MEDIA[] PLATFORMS = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE};

    /**
     * Opens the share board with an image share.
     *
     * @param thumbUrl      thumbnail URL; empty keeps the image as its own thumbnail
     * @param compressStyle 1 scales the image down, any other value lowers its quality
     */
    public static void shareImage(final Activity activity, String title, String description, String thumbUrl, Bitmap bitmap,
                                  int compressStyle, final UMShareListener listener, final ShareBoardlistener boardListener, ShareBoardConfig config) {
        final UMImage image = new UMImage(activity, bitmap);
        image.setTitle(title);
        image.setDescription(description);
        // TextUtils.isEmpty is true for both null and "", so either keeps the image as its own
        // thumbnail.
        if (!TextUtils.isEmpty(thumbUrl)) {
            image.setThumb(new UMImage(activity, thumbUrl));
        }
        // Only exactly 1 selects SCALE; 0, negative values and every other number fall to QUALITY.
        image.compressStyle = compressStyle == 1 ? UMImage.CompressStyle.SCALE : UMImage.CompressStyle.QUALITY;
        // The board only picks the platform: the caller hears of the pick, then the image is shared.
        new ShareAction(activity)
                .setDisplayList(PLATFORMS)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {
                        // The board listener is optional; null skips only the notice, and the
                        // share still happens.
                        if (boardListener != null) {
                            boardListener.onclick(snsPlatform, media);
                        }
                        // A second ShareAction does the share for the picked media, with the same
                        // image and result listener. The first one only shows the board.
                        new ShareAction(activity).setPlatform(media).withMedia(image).setCallback(listener).share();
                    }
                })
                .open(config);
    }
}
