/*
 * Shows a dialog whose single "got it" button clears the first-scan flag in PrefsStore and closes
 * it; onInit does nothing and onSetup wires the button.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.Button;

import com.fenronia.bimo.R;
import com.fenronia.bimo.util.PrefsStore;

/**
 * 首次拍题后的邀请好友引导框
 */

public class InviteGuideDialog extends BaseDialog {
    public InviteGuideDialog(@NonNull Context context) {
        super(context);
    }

    public InviteGuideDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected InviteGuideDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onInit() {

    }

    @Override
    protected void onSetup() {
        Button btn_gotit = (Button) findViewById(R.id.gotit);
        btn_gotit.setOnClickListener(v -> {
            // The flag is cleared before dismiss, and only in this handler, so closing the dialog
            // any other way leaves the stored flag as it was.
            PrefsStore.setFirstScan(context, false);
            dismiss();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invite_guide;
    }


}
