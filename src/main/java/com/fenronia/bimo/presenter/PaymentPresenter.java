/*
 * Runs the account and payment requests for a screen that implements VideoView. Each request
 * presenter comes from PresenterCache, and outcomes are reported through the view's onVideo
 * callbacks, its toasts and an OrderListener. requestPayOrder pays with the order string the
 * server returns, then queries the order state with the string the pay channel hands back.
 * createOrder pays with a JSON order, keeps its serial number in the static lastSn, and queries
 * the state with that number. Both queries share stateObserver and end in handleStateResult, and
 * handleResultCode maps the code constants below onto the same view callbacks.
 */
package com.fenronia.bimo.presenter;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.CommentResult;
import com.fenronia.bimo.data.entity.CreateOrderResponse;
import com.fenronia.bimo.data.entity.OrderResult;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.VideoView;
import com.google.gson.Gson;
import com.norvino.easy_pay.PayListenerAdapter;
import com.norvino.easy_pay.PayManager;

import java.util.HashMap;

public class PaymentPresenter implements BaseView {
    public static final String SUCCESS_CODE = "0";
    public static final String NO_NETWORK_CODE = "-1";
    public static final String ERROR_CODE_ARGS = "-2";
    public static final String ERROR_CODE_UNKNOWN = "-3";
    public static final String ERROR_CODE_INVALID = "-4";
    /**
     * Static, so every instance shares it: startCreatedOrderPay writes the serial number of the
     * newest created order, and its success callback reads it back to query the state.
     */
    public static String lastSn;
    public static int lastPayType;
    public static String lastOrderStr;
    protected VideoView wrapper;
    /**
     * Stays null when the one-argument constructor is used; the toasts, observers, session lookups
     * and the Activity cast in createOrder all use it.
     */
    protected Context context;

    /**
     * Reached from handleResultCode for SUCCESS_CODE; it calls the view's onVideoRelease.
     */
    public void onHomeRedirect() {
        wrapper.onVideoRelease();
    }

    private OrderListener orderListener;

    /**
     * Reached from handleResultCode for ERROR_CODE_ARGS; because it is protected, a subclass can
     * replace the default call to onVideoStart.
     */
    protected void onLoginRequired(){

        wrapper.onVideoStart();
    }

    protected void onHookA() {
    }

    protected void onHookB() {
    }
    /**
     * 更换邀请码
     */
    public void changeInviteCode(String userId, String code) {
        // Sends the user id and code through the HTTP presenter cached for MainActivity. A null
        // response shows the failure toast, result "0" calls onVideoPause, and any other result
        // shows the server's own message.
        PresenterCache.getInstance().getHttpPresenter(MainActivity.class).fetchByKey(userId, code, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    Toast.makeText(context, "更换邀请码失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (SUCCESS_CODE.equals(response.getResult())) {
                    wrapper.onVideoPause();
                } else {
                    Toast.makeText(context, response.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void onAccountA(String url) {
        wrapper.setVideoUrl(url,false);
    }

    private void onAccountB(String url) {
        wrapper.setVideoUrl(url,false);
    }
    /**
     * 激活学习卡
     */
    public void bindCard(UserInfo3 user, String card) {
        // The user id is taken from UserSession for this Context and sent under "userid", with the
        // card number under "cardno".
        HashMap params = new HashMap();
        params.put("userid", UserSession.getInstance().getUserId(context));
        params.put("cardno", card);

        PresenterCache.getInstance().getListPresenter(MainActivity.class).updateAccount(params, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response == null) {
                    return;
                }
                // Only result "0" calls onVideoPause; a null response or any other result ends
                // with no callback or toast.
                if (SUCCESS_CODE.equals(response.getResult())) {
                    wrapper.onVideoPause();
                }
            }
        });
    }
    public PaymentPresenter(VideoView wrapper, Context context){
        this.wrapper = wrapper;
        this.context = context;
    }
    public PaymentPresenter(VideoView wrapper){
        this.wrapper = wrapper;
    }

    /**
     * Must be called before requestPayOrder or createOrder, since their success and failure paths
     * call the listener with no null check.
     */
    public void setOnOrderCreatedListener(OrderListener listener) {
        orderListener = listener;
    }

    /**
     * Reached for NO_NETWORK_CODE: a non-null msg is loaded into the view as a URL, and a null one
     * shows the unknown-user-type toast.
     */
    protected void onUserTypeA(String unionPayUrl) {
        if (unionPayUrl != null) {
            onAccountA(unionPayUrl);
        } else {
            wrapper.showToast("用户类型不明");
        }
    }

    /**
     * Same as onUserTypeA, but reached for ERROR_CODE_UNKNOWN.
     */
    protected void onUserTypeB(String leftUrl) {
        if (leftUrl != null) {
            onAccountB(leftUrl);
        } else {
            wrapper.showToast("用户类型不明");
        }
    }

    /**
     * 请求支付订单
     * */
    public void requestPayOrder(String userId, String orderStr, String amount) {
        // Submits through the login presenter cached for MainActivity. On error the base handling
        // runs first and then the listener hears onOrderFailed; on success the result goes to
        // startPay.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).submitOrder(userId, orderStr, amount, new BaseApiObserver<OrderResult>(context) {
            @Override
            public void onSuccess(OrderResult orderResult) {
                startPay(orderResult);
            }

            @Override
            public void handleError(Throwable throwable, String message) {
                super.handleError(throwable, message);
                orderListener.onOrderFailed();
            }
        });

    }
    /**开启支付接口*/
    protected void startPay(OrderResult orderResult) {
        // The listener hears of success as soon as the order exists, before paying, so a failed
        // payment reaches the view only through onVideoError.
        orderListener.onOrderSuccess();
        // The order string from the server is handed to the pay channel. On success, the returned
        // string is used to query the order state; a failed payment shows the failure dialog.
        PayManager.getInstance().orderStringChannel(context).pay(orderResult.getOrderStr(), new PayListenerAdapter() {
            @Override
            public void onSuccess(String orderStr) {
                payWithOrderStr(orderStr);
            }

            @Override
            public void onFailure(String orderStr) {
                super.onFailure(orderStr);
                wrapper.onVideoError();
            }
        });
    }

    /**通过请求订单Str处理*/
    private void payWithOrderStr(String orderStr) {
        // The string the pay channel returns on success is passed on as the serial-number argument
        // of the state query.
        queryOrderState(UserSession.getInstance().getUserId(context), orderStr);
    }

    /**创建订单*/
    public void createOrder(String userid, String sn, String cost , String eventType) {
        // The cached presenter is looked up by the runtime class of the Context, which must be an
        // Activity or the cast throws ClassCastException.
        PresenterCache.getInstance().getLoginPresenter(((Activity)context).getClass()).submitPayment(userid, sn, cost,eventType, new BaseApiObserver<CreateOrderResponse>(context) {
            @Override
            public void onSuccess(CreateOrderResponse entity) {
                startCreatedOrderPay(entity);
            }

            @Override
            public void handleError(Throwable throwable, String message) {
                super.handleError(throwable, message);
                orderListener.onOrderFailed();
            }
        });
    }
    /**开启支付接口*/
    private void startCreatedOrderPay(CreateOrderResponse entity) {
        // Payment starts only when the API result is "0". A null entity or any other result shows
        // "order creation error" and is reported as a failed order. The serial number is stored in
        // lastSn before paying.
        if(entity!=null&&SUCCESS_CODE.equals(String.valueOf(entity.getAPIDATA().getResult()))){
            orderListener.onOrderSuccess();
            // Gson turns the order payload object into the JSON string that the JSON pay channel
            // takes.
            Gson gson  = new Gson();
            lastSn  = entity.getAPIDATA().getSn();
            PayManager.getInstance().jsonOrderChannel(context).pay(gson.toJson(entity.getAPIDATA().getOrderStr()), new PayListenerAdapter() {
                @Override
                public void onSuccess(String orderStr) {
                    super.onSuccess(orderStr);
                    // Queries with lastSn rather than the string the channel returns, unlike the
                    // requestPayOrder path.
                    queryWxOrderState(UserSession.getInstance().getUserId(context), lastSn);
                }

                @Override
                public void onPending(String orderStr) {
                    // A pending payment neither queries the state nor reports an error, so the
                    // view gets no callback.
                    super.onPending(orderStr);

                }

                @Override
                public void onFailure(String orderStr) {
                    super.onFailure(orderStr);
                    wrapper.onVideoError();
                }
            });
        }else{
            orderListener.onOrderFailed();
            wrapper.showToast("创建订单错误");
        }


    }
    /**查询订单状态*/
    private void queryOrderState(String userid, String sn) {
        // Both state queries use a fresh stateObserver, so each ends in handleStateResult or, on a
        // request error, in onVideoError.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).submitComment(userid, sn, stateObserver());
    }
    /**订单状态的结果*/
    private BaseApiObserver<CommentResult> stateObserver() {
        return new BaseApiObserver<CommentResult>(context) {
            @Override
            public void onSuccess(CommentResult commentResult) {
                handleStateResult(commentResult);
            }

            @Override
            public void handleError(Throwable e, String errorText) {
                // super.handleError is not called here, so a failed query only triggers
                // onVideoError.
                wrapper.onVideoError();
            }
        };
    }
    /**查询微信订单状态*/
    private void queryWxOrderState(String userid, String sn) {
        // Same as queryOrderState but sent through deleteComment; the JSON-channel orders use it.
        PresenterCache.getInstance().getLoginPresenter(MainActivity.class).deleteComment(userid, sn, stateObserver());
    }
    /**处理订单结果*/
    private void handleStateResult(CommentResult commentResult) {
        // A null result ends silently; otherwise isData picks onVideoComplete when true and
        // onVideoError when false.
        if(commentResult!=null){
            if (commentResult.isData()) {
                wrapper.onVideoComplete();
            } else {
                wrapper.onVideoError();
            }
        }

    }
    /**处理结果码*/
    public void handleResultCode(String code, String msg) {
        // Checked in order against the constants above. For example, code "-3" with a URL in msg
        // loads that URL, while "-3" with a null msg shows the unknown-user-type toast. A null
        // code falls through every equals check to the server-error toast, and an unlisted code
        // does nothing.
        if (SUCCESS_CODE.equals(code)) {
            onHomeRedirect();
        } else if (NO_NETWORK_CODE.equals(code)) {
            onUserTypeA(msg);
        } else if (ERROR_CODE_ARGS.equals(code)) {
            onLoginRequired();
        } else if (ERROR_CODE_UNKNOWN.equals(code)) {
            onUserTypeB(msg);
        } else if (ERROR_CODE_INVALID.equals(code)) {
            wrapper.showToast("无效数据");
        } else if (code == null) {
            wrapper.showToast("服务器错误");
        }
    }

    /**
     * Hears whether the order was created; payment outcomes go to the VideoView instead.
     */
    public interface OrderListener {
        void onOrderSuccess();

        void onOrderFailed();
    }
}
