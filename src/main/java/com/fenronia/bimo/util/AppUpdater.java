package com.fenronia.bimo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

/** Offers a newer version: a dialog whose update button opens the download URL. */
public class AppUpdater {
    private final Context context;
    private String updateInfo;

    private AppUpdater(Context context) {
        this.context = context;
    }

    public static AppUpdater create(Context context) {
        return new AppUpdater(context);
    }

    /** The text shown in the dialog (what the new version brings). */
    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void showDialog(String url) {
        // setUpdateInfo should run first, since a null message shows no text. startActivity throws
        // if no app can open the URL.
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(updateInfo)
                .setPositiveButton("立即更新", (dialog, which) ->
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url))))
                .setNegativeButton("以后再说", null)
                .show();
    }
}
