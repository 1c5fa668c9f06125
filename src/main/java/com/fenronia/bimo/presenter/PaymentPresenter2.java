/*
 * Handles a VideoView's server result codes, invite-code change, card binding and profile lookups
 * by calling the view's callbacks, and runs two ordering paths through PayManager. createOrder
 * sends the order string to the order-string channel, then reports a successful payment's sn with
 * the session user id so the server's answer picks onVideoComplete or onVideoError.
 * createOrderWithSn checks the created order, keeps its sn in the static lastSn, shared by all
 * instances, and sends the order object as JSON to the JSON channel. Both paths call the
 * OrderCreatedListener, which must be set before either runs.
 */
package com.fenronia.bimo.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.CategoryInfo;
import com.fenronia.bimo.data.entity.CommentResult;
import com.fenronia.bimo.data.entity.CreateOrderResponse;
import com.fenronia.bimo.data.entity.OrderResult;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.VideoView;
import com.google.gson.Gson;
import com.norvino.easy_pay.PayManager;
import com.norvino.easy_pay.PayListenerAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付流程管理。
 */
public class PaymentPresenter2 implements BaseView {

    /**
     * Compared as strings with the server's result codes; CODE_OK also marks success in the
     * invite-code and card-binding replies.
     */
    public static final String CODE_OK = "0";
    public static final String CODE_NEED_BIND = "-1";
    public static final String CODE_NEED_LOGIN = "-2";
    public static final String CODE_INVALID_DATA = "-3";
    /**
     * Day counts compared as strings against the profile's days value in onDaysChecked.
     */
    public static final String DAYS_3 = "3";
    public static final String DAYS_180 = "180";
    public static int retryCount = 0;
    protected VideoView view;
    protected Context context;
    /**
     * Static, so the sn saved by the latest onOrderCreated is shared by every instance.
     */
    public static String lastSn;
    public static String lastOrderStr;
    /**
     * Called by both ordering paths without a null check, so it must be set first.
     */
    private OrderCreatedListener orderListener;

    /**
     * onResponse fires when an order reply arrives, even one then rejected; onFailed fires when an
     * order request errors.
     */
    public interface OrderCreatedListener {

        void onResponse();

        void onFailed();
    }

    public PaymentPresenter2(VideoView view) {
        this.view = view;
    }

    /**
     * Only this constructor sets context, which toasts, observers, session lookups and payment
     * channels use, and which createOrderWithSn casts to Activity.
     */
    public PaymentPresenter2(VideoView payView, Context activity) {
        this.view = payView;
        this.context = activity;
    }

    public void setOnOrderCreatedListener(OrderCreatedListener listener) {
        orderListener = listener;
    }

    public void dispatchResultCode(String resultCode) {
        // The constant is each equals' receiver, so a null code reaches the last branch; an
        // unlisted code such as "1" matches nothing and does nothing.
        if (CODE_OK.equals(resultCode)) {
            onSuccess();
        } else if (CODE_NEED_BIND.equals(resultCode)) {
            checkDays();
        } else if (CODE_NEED_LOGIN.equals(resultCode)) {
            onNeedLogin();
        } else if (CODE_INVALID_DATA.equals(resultCode)) {
            // "-3" only shows a toast here; no request is made.
            view.showToast("无效数据");
        } else if (resultCode == null) {
            view.showToast("服务器错误");
        }
    }

    protected void onNeedLogin() {
        view.onVideoStart();
    }

    protected void onReset() {
    }

    public void onSuccess() {
        view.onVideoRelease();
    }

    public void changeInviteCode(String userId, String invite) {
        // Only a CODE_OK reply pauses the view; otherwise the server's message, or a fixed text
        // for a null reply, is toasted with context.
        PresenterCache.getInstance().getHttpPresenter(MainActivity.class)
                .fetchByKey(userId, invite, new BaseApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null) {
                            if (CODE_OK.equals(baseResponse.getResult())) {
                                view.onVideoPause();
                            } else {
                                Toast.makeText(context, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "更换邀请码失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public void bindCard(UserInfo3 cardInfo, String captcha) {
        // The request holds userid from the session and cardno set to the captcha argument; only a
        // CODE_OK reply pauses the view.
        Map<String, String> params = new HashMap<>();
        params.put("userid", UserSession.getInstance().getUserId(context));
        params.put("cardno", captcha);
        PresenterCache.getInstance().getListPresenter(MainActivity.class)
                .updateAccount(params, new BaseApiObserver<BaseResponse>(context) {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse != null && CODE_OK.equals(baseResponse.getResult())) {
                            view.onVideoPause();
                        }
                    }
                });
    }

    protected void checkDays() {
        // Loads the session user's profile for "-1"; the reply goes to onDaysChecked.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class)
                .loadProfile(UserSession.getInstance().getUserId(context),
                        new BaseApiObserver<CategoryInfo>() {
                            @Override
                            public void onSuccess(CategoryInfo categoryInfo) {
                                onDaysChecked(categoryInfo);
                            }
                        });
    }

    private void onDaysChecked(CategoryInfo categoryInfo) {
        // A null profile is ignored; otherwise its days value is compared with "3" and "180".
        if (categoryInfo != null) {
            if (DAYS_3.equals(categoryInfo.getDays())) {

            } else if (DAYS_180.equals(categoryInfo.getDays())) {

            }
        }
    }

    public void createOrder(String amount, String productName, String checkCode) {
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class)
                .submitOrder(amount, productName, checkCode, new BaseApiObserver<OrderResult>(context) {
                    @Override
                    public void onSuccess(OrderResult orderResult) {
                        startPay(orderResult);
                    }

                    @Override
                    public void handleError(Throwable ex, String message) {
                        super.handleError(ex, message);
                        orderListener.onFailed();
                    }
                });
    }

    protected void startPay(OrderResult result) {
        // The listener is told before payment starts; the order string goes unchanged to the
        // order-string channel.
        orderListener.onResponse();
        PayManager.getInstance().orderStringChannel(context)
                .pay(result.getOrderStr(), new PayListenerAdapter() {
                    @Override
                    public void onSuccess(String sn) {
                        // A successful payment's sn is sent to the server; a failure only runs the
                        // adapter's default.
                        queryPayResult(sn);
                    }

                    @Override
                    public void onFailure(String sn) {
                        super.onFailure(sn);
                    }
                });
    }

    private void queryPayResult(String orderSn) {
        // Pairs the sn with the current session user id.
        String userId = UserSession.getInstance().getUserId(context);
        submitPayResult(userId, orderSn);
    }

    private void submitPayResult(String userId, String sn) {
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class)
                .submitComment(userId, sn, new BaseApiObserver<CommentResult>(context) {
                    @Override
                    public void onSuccess(CommentResult commentResult) {
                        onPayResultReceived(commentResult);
                    }

                    @Override
                    public void handleError(Throwable ex, String message) {
                        view.onVideoError();
                    }
                });
    }

    public void createOrderWithSn(String productId, String price, String channel, String priceTitle) {
        // context must be an Activity, since its runtime class selects the login presenter;
        // otherwise the cast throws ClassCastException.
        PresenterCache.getInstance().getLoginPresenter(((Activity) context).getClass())
                .submitPayment(productId, price, channel, priceTitle, new BaseApiObserver<CreateOrderResponse>(context) {
                    @Override
                    public void onSuccess(CreateOrderResponse response) {
                        onOrderCreated(response);
                    }

                    @Override
                    public void handleError(Throwable ex, String message) {
                        super.handleError(ex, message);
                        orderListener.onFailed();
                    }
                });
    }

    private void onOrderCreated(CreateOrderResponse response) {
        // Precedes the check, so the listener hears onResponse even for a rejected order.
        orderListener.onResponse();
        // String.valueOf accepts a numeric or textual result: 0 or "0" continues, while 1 or a
        // null response shows the error toast.
        if (response == null || !"0".equals(String.valueOf(response.getAPIDATA().getResult()))) {
            view.showToast("创建订单错误");
            return;
        }
        Gson gson = new Gson();
        // Stored only after the check passes.
        lastSn = response.getAPIDATA().getSn();
        PayManager.getInstance().jsonOrderChannel(context)
                .pay(gson.toJson(response.getAPIDATA().getOrderStr()), new PayListenerAdapter() {

                    @Override
                    public void onSuccess(String sn) {
                        super.onSuccess(sn);
                    }

                    @Override
                    public void onPending(String sn) {
                        super.onPending(sn);
                    }
                });
    }

    private void onPayResultReceived(CommentResult result) {
        // A null answer changes nothing; a true isData completes, false reports an error.
        if (result != null) {
            if (result.isData()) {
                view.onVideoComplete();
            } else {
                view.onVideoError();
            }
        }
    }

}
