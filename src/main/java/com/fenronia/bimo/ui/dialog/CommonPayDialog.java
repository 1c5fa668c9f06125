package com.fenronia.bimo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Base of the pay flow dialogs: the layout is inflated, the image (if any) drawn as the window
 * background, then onViewCreated binds the views and setListeners wires them.
 */
public abstract class CommonPayDialog extends Dialog {
    protected Context context;

    public CommonPayDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CommonPayDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected CommonPayDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Called from the constructor, so onInit runs before a subclass assigns its own fields.
        // For example, PayWaySelectDialog's callback is still null there.
        onInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with a null parent, so the layout_* attributes on the root of the XML are
        // ignored.
        View rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(rootView);
        // 0 means no image. The window check guards a dialog that has no window.
        if (getImageRes() != 0 && getWindow() != null) {
            getWindow().setBackgroundDrawableResource(getImageRes());
        }
        onViewCreated(rootView);
        // setListeners runs after onViewCreated, so views found there can be used.
        setListeners();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // onClose runs on every call, even when the dialog was already closed.
        onClose();
    }

    protected abstract int getLayoutId();

    protected void onViewCreated(View rootView) {
    }

    protected void setListeners() {
    }

    protected void onInit() {
    }

    protected void onClose() {
    }

    /** The image drawn behind the dialog; 0 for none. */
    public int getImageRes() {
        return 0;
    }
}
