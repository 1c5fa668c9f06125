/*
 * Base for payment result dialogs. onSetup sizes the window from dimension resources, pins it to
 * the top with a vertical offset and sets the background from getBackgroundRes. Only then does it
 * call onLayoutReady, the hook where subclasses wire their views.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.fenronia.bimo.R;

/**
 * 支付结果对话框
 */

public class PayResultDialog extends BaseDialog {

    public PayResultDialog(@NonNull Context context) {
        super(context);
    }

    public PayResultDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PayResultDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onInit() {

    }

    @Override
    protected void onSetup() {
        Window window = getWindow();
        Resources res = context.getResources();
        WindowManager.LayoutParams lp = window.getAttributes();
        // getDimension returns pixels as a float for the current screen; the cast truncates it,
        // e.g. 288.7 becomes 288.
        lp.width = (int) res.getDimension(R.dimen.x288);
        lp.height = (int) res.getDimension(R.dimen.x217);
        // With TOP gravity, lp.y below is an offset downward from the top edge of the screen.
        window.setGravity(Gravity.TOP);
        window.setBackgroundDrawableResource(getBackgroundRes());
        lp.y = (int) res.getDimension(R.dimen.y153);
        // Changes to lp take effect only once the attributes are written back to the window.
        window.setAttributes(lp);

        // Called last so subclasses run against the final window size, position and background.
        onLayoutReady();
    }

    protected void onLayoutReady() {

    }


    /**
     * Subclasses return their drawable; the base returns 0, which onSetup passes on as the
     * background resource.
     */
    protected int getBackgroundRes() {
        return 0;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    /**
     * Lets a subclass change the background after setup; it does nothing when there is no window.
     */
    protected void setWindowBackground(int resId) {
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(resId);
        }
    }


}
