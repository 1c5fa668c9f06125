/*
 * Changes the account's phone number. The view reports the new number and the typed SMS code
 * through the setters, and changePhone sends both with the current user id. The number is saved
 * locally only when the server accepts the change.
 */
package com.fenronia.bimo.presenter.impl;

import android.content.Context;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.presenter.SmsCodeView;
import com.fenronia.bimo.ui.activity.user.VerifyCodeActivity;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.ReportView;

import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号: the new phone and the SMS code sent to it change the account's phone.
 */
public class VerifyCodePresenter implements SmsCodeView {
    private ReportView view;
    private Context context;
    private String phone;
    /**
     * Both fields stay null until their setters run. changePhone sends whatever they hold at that
     * moment, so the setters must be called first.
     */
    private String code;

    public VerifyCodePresenter(ReportView view) {
        this.view = view;
        // The ReportView must also be a Context, or this cast throws.
        this.context = (Context) view;
    }

    /** The new phone number. */
    @Override
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /** The code, once fully typed. */
    @Override
    public void setCode(String code) {
        this.code = code;
    }

    /** 确定更改 */
    @Override
    public void changePhone() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("phone", phone);
        params.put("code", code);
        PresenterCache.getInstance().getHttpPresenter(VerifyCodeActivity.class).changePhone(params, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only result "0" counts as success. The number goes to PrefsStore before the view
                // is told, so the success screen sees the new phone.
                if (response != null && "0".equals(response.getResult())) {
                    PrefsStore.savePhoneNumber(context, phone);
                    view.showChangeSuccess();
                } else {
                    // A null reply and any non-zero result both end here.
                    view.showChangeFailed();
                }
            }
        });
    }
}
