package com.fenronia.bimo.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.presenter.PayPresenter;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.DetailPageView;
import com.fenronia.bimo.view.VideoView;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫描页: scans a word's QR code, asks the server for the word, and lets the payment model act on
 * the result code (study, activation or payment dialogs).
 */
public class HomePresenter extends PayPresenter {
    /** Request code of the scan screen (HomeFragment.startQrScan). */
    private static final int REQUEST_SCAN = 1;
    private DetailPageView view;
    /**
     * Also read on every request, to fetch the current user id.
     */
    private Context context;
    /** The last scanned word, asked for again once an activation or invite change went through. */
    private String lastWordId;

    public HomePresenter(DetailPageView view, VideoView payView, Context context) {
        super(payView, context);
        this.view = view;
        this.context = context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of other requests, cancelled scans and missing data are ignored.
        if (requestCode == REQUEST_SCAN && resultCode == Activity.RESULT_OK && data != null) {
            onIntent(data);
        }
    }

    /**
     * 扫码结果: the word id is the "id" parameter of the scanned URL, or the scanned text itself.
     */
    @Override
    public void onIntent(Intent intent) {
        String result = intent.getStringExtra("result");
        // An empty scan returns without touching lastWordId or loading.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        // getQueryParameter throws on opaque URIs, so those go straight to the raw text. For
        // example, a URL ending in ?id=42 gives 42, while plain text abc123 has no id and is sent
        // as is.
        Uri uri = Uri.parse(result);
        String id = uri.isHierarchical() ? uri.getQueryParameter("id") : null;
        requestWord(id != null ? id : result);
    }

    private void requestWord(String wordId) {
        // Stored before the call, so setLoading can repeat the request even if this one fails.
        lastWordId = wordId;
        // Set before the call and cleared in onFinish, so a setLoading(true) during the request
        // goes to super instead of asking again.
        loading = true;
        Map<String, String> params = new HashMap<>();
        params.put("id", wordId);
        params.put("userId", UserSession.getInstance().getUserId(context));
        PresenterCache.getInstance().getFileApi(MainActivity.class).fetchSummary(params, new BaseApiObserver<SummaryInfo>(context) {
            @Override
            public void onSuccess(SummaryInfo info) {
                onOrder(info);
            }

            @Override
            public void onFinish() {
                // super.onFinish runs first, and loading is cleared after it.
                super.onFinish();
                loading = false;
            }
        });
    }

    /**
     * Set after the activation or invite dialogs closed on success: the last word is asked for
     * again, so the user goes on with it.
     */
    @Override
    public void setLoading(boolean isLoading) {
        // Only a true while idle, with a word scanned earlier, asks again. A false, or a true with
        // nothing scanned, goes to super.
        if (isLoading && !loading && lastWordId != null) {
            requestWord(lastWordId);
        } else {
            super.setLoading(isLoading);
        }
    }

    @Override
    public void onOrder(SummaryInfo entity) {
        // A null reply still reaches the payment model, with a null code and message.
        if (entity == null) {
            paymentModel.handleResultCode(null, null);
            return;
        }
        // Stored before handleResultCode runs, so it is current while the code is handled.
        userInfo = entity.getWordEntity();
        onResult(entity);
    }

    @Override
    public void onResult(BaseResponse response) {
        paymentModel.handleResultCode(response.getResult(), response.getMessage());
    }

    /**
     * 扫码按钮: a user with an activated study card is asked for the camera, then scans; any other
     * user gets the study-card activation dialog.
     */
    @Override
    public void onError(String userId) {
        // With no user id the user gets a login prompt and no request is sent.
        if (TextUtils.isEmpty(userId)) {
            view.showToast("请先登录");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // This call sends the key as lowercase userid.
        params.put("userid", userId);
        PresenterCache.getInstance().getListPresenter(MainActivity.class).bindPhone(params, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only result "0" opens the scan path; a null reply or any other code goes to
                // showError.
                if (response != null && "0".equals(response.getResult())) {
                    view.hideEmptyState();
                } else {
                    view.showError();
                }
            }
        });
    }

    /**
     * 支付宝下单 for the given product type; the fee shown is the server's to set.
     */
    @Override
    public void onPair(String fee, String type) {
        // The package name goes with the order, and type picks the product.
        paymentModel.requestPayOrder(UserSession.getInstance().getUserId(context), context.getPackageName(), type);
    }

    /**
     * 更换邀请码: the invite-code dialog closes on success.
     */
    @Override
    public void onMessage(String inviteCode) {
        PresenterCache.getInstance().getHttpPresenter(MainActivity.class).fetchByKey(UserSession.getInstance().getUserId(context), inviteCode, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only result "0" closes the dialog; otherwise it stays open.
                if (response != null && "0".equals(response.getResult())) {
                    view.dismissInviteCodeDialog();
                } else {
                    // A null reply has no message, so a fixed text is shown instead.
                    view.showToast(response == null ? "更换邀请码失败" : response.getMessage());
                }
            }
        });
    }
}
