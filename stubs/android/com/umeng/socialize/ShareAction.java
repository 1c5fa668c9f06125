// Stand-in for Umeng share (com.umeng.socialize, not served): the share board and the share itself; no platform app is installed, so every share ends in the listener's onError.
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private static final String NOT_INSTALLED = "错误码：2008 错误信息：没有安装应用";

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private UMImage media;
    private PopupWindow board;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /** A tap on the board goes to this listener. */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shares to the set platform: its app is not installed, so the callback gets onError. */
    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        // isInstall is always false here, so every share ends in onError, and the withMedia image
        // is never sent as Umeng would.
        if (UMShareAPI.get(activity).isInstall(activity, target)) return;
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(target, new Throwable(NOT_INSTALLED)));
    }

    /** Shows the board of platforms at the bottom of the screen. */
    public void open(ShareBoardConfig config) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        for (SHARE_MEDIA media : displayList) {
            final SnsPlatform sns = media.toSnsPlatform();
            row.addView(entry(sns.mShowWord, padding, () -> {
                close();
                boardListener.onclick(sns, sns.mPlatform);
            }));
        }
        content.addView(row);
        content.addView(entry("取消", padding, this::close));
        board = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        board.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        board.setOutsideTouchable(true);
        board.setOnDismissListener(config.getOnDismissListener());
        board.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private TextView entry(String label, int padding, Runnable onClick) {
        TextView view = new TextView(activity);
        view.setText(label);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(v -> onClick.run());
        return view;
    }

    private void close() {
        if (board.isShowing()) board.dismiss();
    }
}
