/*
 * Drives the forgot-password screen in two steps. sendCode asks the server to text a code to the
 * phone and starts the view's countdown on a "0" result. openModifyPassword checks that code and
 * phone are filled in before opening the new-password screen. The view passed in must be a
 * Context, which serves toasts, the request observer and navigation.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.presenter.TextInputView;
import com.fenronia.bimo.ui.activity.login.FindPasswordActivity;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.view.LoadView;

import java.util.HashMap;
import java.util.Map;

/**
 * 找回密码: sends the SMS code to the phone, then opens the new-password screen.
 */
public class FindPasswordPresenterImpl implements TextInputView {
    private LoadView view;
    private Context context;

    public FindPasswordPresenterImpl(LoadView view) {
        this.view = view;
        this.context = (Context) view;
    }

    /** 发送验证码 */
    @Override
    public void sendCode(String phone) {
        // Input that is blank after trimming, such as "   ", is refused with a toast and no
        // request is made.
        if (TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone.trim());
        PresenterCache.getInstance().getHttpPresenter(FindPasswordActivity.class).sendPhoneCode(params, new BaseApiObserver<StatusInfo>(context) {
            @Override
            public void onSuccess(StatusInfo info) {
                if (info != null && "0".equals(info.getResult())) {
                    // The countdown is started only on a "0" result; a failed send shows the
                    // message instead.
                    view.startCodeCountdown();
                } else {
                    Toast.makeText(context, info == null ? "验证码发送失败" : info.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 下一步: with the code typed in, the new password is set for the phone. */
    @Override
    public void openModifyPassword(String code, String phone) {
        if (TextUtils.isEmpty(code.trim()) || TextUtils.isEmpty(phone.trim())) {
            Toast.makeText(context, "请输入手机号和验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the trimmed phone goes on to the next screen; the code is checked for blankness
        // here but not passed along.
        Navigator.openModifyPassword(context, phone.trim());
    }
}
