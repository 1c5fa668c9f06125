package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;

/**
 * 账号超限对话框: the account's invitation code has reached its limit; a new code can be entered.
 */
public class AccountExceedDialog extends InviteCodeDialog {
    public AccountExceedDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context, callback);
    }

    @Override
    protected int getLayoutId() {
        // Only the layout differs from InviteCodeDialog. The callback and the rest are inherited.
        return R.layout.dialog_account_exceed;
    }

    /** Closed once the new code has been taken. */
    public void dismissDialog() {
        dismiss();
    }
}
