// Stand-in for Umeng share (com.umeng.socialize, not served): how the share board looks and whom it tells when it closes.
package com.umeng.socialize.shareboard;

import android.widget.PopupWindow;

public class ShareBoardConfig {
    boolean indicatorVisible = true;
    PopupWindow.OnDismissListener dismissListener;

    /** The page dots under the platforms; the stand-in's board is one page and shows none. */
    public ShareBoardConfig setIndicatorVisibility(boolean visible) {
        indicatorVisible = visible;
        return this;
    }

    public ShareBoardConfig setOnDismissListener(PopupWindow.OnDismissListener listener) {
        dismissListener = listener;
        return this;
    }

    public PopupWindow.OnDismissListener getOnDismissListener() {
        return dismissListener;
    }
}
