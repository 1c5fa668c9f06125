/*
 * Handles registration in two requests. sendCode asks the server to text a code and starts the
 * view's countdown on a "0" result. register sends phone, password and code, and calls the view's
 * loginAfterRegister on success. A failure of either goes to onRequestFailed with an action tag
 * and the server's message, or a fallback text when the reply is null. The view must be a Context,
 * which is used for toasts and the observers.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.presenter.PaymentCallback;
import com.fenronia.bimo.ui.activity.login.RegisterActivity;
import com.fenronia.bimo.view.PageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册: sends the SMS code, then registers; the screen then signs the new user in.
 */
public class RegisterPresenterImpl implements PaymentCallback {
    private PageView view;
    private Context context;

    public RegisterPresenterImpl(PageView view) {
        this.view = view;
        this.context = (Context) view;
    }

    /** 发送验证码 */
    @Override
    public void sendCode(String phone) {
        // Only null or "" is refused here; the phone is not trimmed, so "  " is sent as typed.
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        PresenterCache.getInstance().getMessageApi(RegisterActivity.class).sendRegisterCode(params, new BaseApiObserver<StatusInfo>(context) {
            @Override
            public void onSuccess(StatusInfo info) {
                if (info != null && "0".equals(info.getResult())) {
                    view.startCodeCountdown();
                } else {
                    onRequestFailed("sendcode", info == null ? "验证码发送失败" : info.getMessage());
                }
            }
        });
    }

    /** 注册 */
    @Override
    public void register(String code, String password, String phone) {
        // The length must be 6 to 16 inclusive: 5 characters are refused, 6 and 16 pass, and 17 is
        // refused. Code and phone are not checked here.
        if (password.length() < 6 || password.length() > 16) {
            showMessage("请输入6-16位的密码！");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("password", password);
        params.put("code", code);
        PresenterCache.getInstance().getMessageApi(RegisterActivity.class).register(params, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && "0".equals(response.getResult())) {
                    view.loginAfterRegister();
                } else {
                    onRequestFailed("regit", response == null ? "注册失败" : response.getMessage());
                }
            }
        });
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The action tag ("sendcode" or "regit") is not used; only the message is shown.
     */
    @Override
    public void onRequestFailed(String action, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
