/*
 * Checks a new phone number and asks the server to text it a code. On a "0" result it opens the
 * code screen with that number; otherwise a toast shows the server's message.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.presenter.ResultView;
import com.fenronia.bimo.ui.activity.user.EditPhoneActivity;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.view.EmptyView;

import java.util.HashMap;
import java.util.Map;

/**
 * 更改手机号码: sends the SMS code to the new phone, then opens the code screen.
 */
public class EditPhonePresenterImpl implements ResultView {
    private Context context;

    public EditPhonePresenterImpl(EmptyView view) {
        // The view must also be a Context, which is used for toasts, the request observer and
        // navigation.
        this.context = (Context) view;
    }

    @Override
    public void sendCode(final String phone) {
        // The trimmed number must be exactly 11 digits starting with 1: " 12345678901 " passes,
        // while "1234567890" (10 digits) and null are rejected before any request.
        if (phone == null || !phone.trim().matches("1\\d{10}")) {
            Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone.trim());
        PresenterCache.getInstance().getHttpPresenter(EditPhoneActivity.class).sendPhoneCode(params, new BaseApiObserver<StatusInfo>(context) {
            @Override
            public void onSuccess(StatusInfo info) {
                if (info != null && "0".equals(info.getResult())) {
                    // The trimmed number, the same one that was sent, is handed to the verify code
                    // screen.
                    Navigator.openVerifyCode(context, phone.trim());
                } else {
                    Toast.makeText(context, info == null ? "验证码发送失败" : info.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
