/*
 * Base for dialogs whose subclass supplies only a layout id and two optional hooks: each
 * constructor stores the context and calls onInit, and onCreate sets the layout and then calls
 * onSetup, so views can be looked up in onSetup.
 */
package com.fenronia.bimo.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Dialog base: onInit runs when it is built, onSetup once its layout is set.
 */
public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    /**
     * onInit runs inside the super constructor chain, before a subclass's field initializers and
     * constructor body, so an override must not rely on fields the subclass sets.
     */
    private void init(Context context) {
        this.context = context;
        onInit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        onSetup();
    }

    protected void onInit() {
    }

    protected void onSetup() {
    }

    protected abstract int getLayoutId();
}
