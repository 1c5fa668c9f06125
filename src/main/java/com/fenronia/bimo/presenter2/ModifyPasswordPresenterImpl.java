/*
 * Checks a new password against its confirmation, then sends the phone number and the new password
 * to the reset request. The activity closes when that request succeeds.
 */
package com.fenronia.bimo.presenter2;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.presenter.DialogView;
import com.fenronia.bimo.ui.activity.login.ModifyPasswordActivity;
import com.fenronia.bimo.view.FooterView;

import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordPresenterImpl implements DialogView {
    private FooterView view;
    private Context context;

    public ModifyPasswordPresenterImpl(FooterView view) {
        this.view = view;
        context = (Context) view;
    }

    @Override
    public void resetPassword(String number, String password) {
        Map<String, String> queries = new HashMap<>();
        queries.put("phone", number);
        queries.put("newPassword", password);

        PresenterCache.getInstance().getHttpPresenter(ModifyPasswordActivity.class).resetPassword(queries, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                ((Activity) context).finish();
            }
        });


    }

    @Override
    public void checkAndResetPassword(String number, String password, String confirmPassword) {
        //校验密码
        boolean validate = false;
        // Lengths from 6 to 16 inclusive pass. For example, 5 characters shows the toast and 16 is
        // accepted.
        if (password.length() < 6 || password.length() > 16) {
            Toast.makeText(context, "请输入6-16位的密码！", Toast.LENGTH_SHORT).show();
        } else {
            validate = true;
        }
        // The mismatch check runs even after a length failure, so both toasts can appear. Any
        // mismatch blocks the request, even at a valid length.
        if (!password.equals(confirmPassword)) {
            Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
            validate = false;
        }

        if (validate) {
            resetPassword(number, password);
        }
    }
}
