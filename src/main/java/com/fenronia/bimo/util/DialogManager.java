package com.fenronia.bimo.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The loading dialog of each screen, kept under the screen's class name so that a request may
 * close it by that name when it finishes.
 */
public class DialogManager {
    /**
     * Keyed by class name, so there is at most one dialog per screen class. An entry stays until
     * remove is called.
     */
    private static final Map<String, Dialog> dialogs = new HashMap<>();

    public static void show(Context context) {
        // A non-Activity context or a finishing screen gets no dialog, since a dialog needs a live
        // window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        String name = context.getClass().getName();
        Dialog dialog = dialogs.get(name);
        // A new instance of the same screen gets a dialog of its own.
        if (dialog == null || dialog.getOwnerActivity() != context) {
            if (dialog != null) {
                // The older instance's dialog is closed before its entry is replaced.
                dialog.dismiss();
            }
            ProgressDialog progress = new ProgressDialog(context);
            progress.setOwnerActivity((Activity) context);
            progress.setMessage("加载中...");
            progress.setCanceledOnTouchOutside(false);
            dialog = progress;
            dialogs.put(name, dialog);
        }
        // Repeated calls keep a single dialog on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void dismissByName(String className) {
        // An unknown name or a hidden dialog does nothing. The entry is kept for reuse.
        Dialog dialog = dialogs.get(className);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void dismiss(Context context) {
        dismissByName(context.getClass().getName());
    }

    /** Closes and forgets the screen's dialog; called when the screen is destroyed. */
    public static void remove(Activity activity) {
        // Removal goes by class name only, so it also drops the entry when the dialog belongs to
        // another instance of that screen.
        Dialog dialog = dialogs.remove(activity.getClass().getName());
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
