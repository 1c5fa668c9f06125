/*
 * Handles a VideoView's server result codes, invite-code change, card binding and profile lookups
 * by calling the view's callbacks, and runs two ordering paths that hand an order to PayManager.
 * In the first, createOrder's order string goes to the order-string channel, and a successful
 * payment's sn is reported back with the session user id so the server's answer picks
 * onVideoComplete or onVideoError. In the second, createOrderWithSn's response is checked, its sn
 * is kept in the static lastSn, shared by all instances, and its order object is sent as JSON to
 * the JSON channel. Both paths call the OrderCreatedListener, so it must be set before either
 * runs.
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
public class CategoryPaymentPresenter implements BaseView {

    /**
     * Result codes are compared as strings by dispatchResultCode; CODE_OK is also the success
     * value checked in the invite-code and card-binding replies.
     */
    public static final String CODE_OK = "0";
    public static final String CODE_NEED_BIND = "-1";
    public static final String CODE_NEED_LOGIN = "-2";
    public static final String CODE_INVALID_DATA = "-3";
    public static final String CODE_NEED_CATEGORY = "-4";
    public static int retryCount = 0;
    protected VideoView view;
    protected Context context;
    /**
     * Static, so the sn saved by the latest onOrderCreated is shared by every instance and
     * outlives the presenter that set it.
     */
    public static String lastSn;
    public static String lastOrderStr;
    /**
     * Used by both ordering paths without a null check, so setOnOrderCreatedListener must run
     * before createOrder or createOrderWithSn.
     */
    private OrderCreatedListener orderListener;

    /**
     * onResponse fires once an order reply arrives, even when onOrderCreated then rejects it;
     * onFailed fires when an order request errors.
     */
    public interface OrderCreatedListener {

        void onResponse();

        void onFailed();
    }

    public CategoryPaymentPresenter(VideoView view) {
        this.view = view;
    }

    /**
     * Only this constructor sets context, which the toasts, observers, session lookups and payment
     * channels below pass on, and which createOrderWithSn casts to Activity.
     */
    public CategoryPaymentPresenter(VideoView payView, Context activity) {
        this.view = payView;
        this.context = activity;
    }

    public void setOnOrderCreatedListener(OrderCreatedListener listener) {
        orderListener = listener;
    }

    /**
     * 处理不同的返回码，进行不同的操作
     */
    public void dispatchResultCode(String resultCode) {
        // The constant is the receiver of each equals, so a null code passes every test and
        // reaches the last branch; "-1" leads to a profile load and setVideoUrl, while an unlisted
        // code such as "1" does nothing.
        if (CODE_OK.equals(resultCode)) {
            onSuccess();
        } else if (CODE_NEED_BIND.equals(resultCode)) {
            checkDays();
        } else if (CODE_NEED_LOGIN.equals(resultCode)) {
            onNeedLogin();
        } else if (CODE_INVALID_DATA.equals(resultCode)) {
            // Like "-1", this ends in a profile load whose category becomes the video URL.
            checkCategory();
        } else if (CODE_NEED_CATEGORY .equals(resultCode)) {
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

    protected void onDetach() {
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
        // The request carries two keys: userid from the session and cardno filled with the captcha
        // argument; only a CODE_OK reply pauses the view, and any other reply is ignored here.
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
        // Fetches the session user's profile for onDaysChecked; checkCategory makes the same
        // request and its handler does the same work.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class)
                .loadProfile(UserSession.getInstance().getUserId(context),
                        new BaseApiObserver<CategoryInfo>() {
                            @Override
                            public void onSuccess(CategoryInfo categoryInfo) {
                                onDaysChecked(categoryInfo);
                            }
                        });
    }

    protected void checkCategory() {
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class)
                .loadProfile(UserSession.getInstance().getUserId(context),
                        new BaseApiObserver<CategoryInfo>() {
                            @Override
                            public void onSuccess(CategoryInfo categoryInfo) {
                                onCategoryChecked(categoryInfo);
                            }
                        });
    }

    private void onDaysChecked(CategoryInfo categoryInfo) {
        // A null profile is ignored; otherwise its category becomes the video URL, with false as
        // the second argument.
        if (categoryInfo != null) {
            view.setVideoUrl(categoryInfo.getCategory(), false);
        }
    }

    private void onCategoryChecked(CategoryInfo categoryInfo) {
        if (categoryInfo != null) {
            view.setVideoUrl(categoryInfo.getCategory(), false);
        }
    }

    public void createOrder(String amount, String productName, String checkCode) {
        // A successful order goes on to startPay; a failed request runs the base error handling
        // first, then tells the listener.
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
        // The listener hears of the reply before payment starts, and the order string goes
        // unchanged to the order-string channel.
        orderListener.onResponse();
        PayManager.getInstance().orderStringChannel(context)
                .pay(result.getOrderStr(), new PayListenerAdapter() {
                    @Override
                    public void onSuccess(String sn) {
                        // Only a successful payment is followed up, by sending its sn to the
                        // server; a failure just runs the adapter's default.
                        queryPayResult(sn);
                    }

                    @Override
                    public void onFailure(String sn) {
                        super.onFailure(sn);
                    }
                });
    }

    private void queryPayResult(String orderSn) {
        // Pairs the payment sn with the current session user id before reporting it.
        String userId = UserSession.getInstance().getUserId(context);
        submitPayResult(userId, orderSn);
    }

    private void submitPayResult(String userId, String sn) {
        // The server's answer is judged in onPayResultReceived; a request error skips the base
        // handler and calls onVideoError directly.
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
        // The login presenter is looked up by context's runtime class, so context must be an
        // Activity or the cast throws ClassCastException.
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
        // Runs before the check below, so the listener gets onResponse even for a rejected order.
        orderListener.onResponse();
        // String.valueOf lets a numeric or textual result pass: 0 or "0" goes on, while 1 or a
        // null response shows the error toast and stops.
        if (response == null || !"0".equals(String.valueOf(response.getAPIDATA().getResult()))) {
            view.showToast("创建订单错误");
            return;
        }
        Gson gson = new Gson();
        // Saved to the static field only after the response passes the check.
        lastSn = response.getAPIDATA().getSn();
        // Gson turns the order object into a JSON string for the JSON channel; both listener
        // overrides only call the adapter's defaults, so this path does not act on the payment
        // outcome.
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
        // A null answer leaves the view untouched; a true isData completes, false reports an
        // error.
        if (result != null) {
            if (result.isData()) {
                view.onVideoComplete();
            } else {
                view.onVideoError();
            }
        }
    }



}
