/*
 * Backs the invoice screen: it builds a three-level province/city/county tree for the area picker,
 * fetches the invoice amount of the chosen orders, and on submit pays the invoice fee before
 * saving it. Area loading is a tree of asynchronous requests counted in pendingAreas, and a
 * pickArea call made while they run is deferred until the count reaches zero. Submitting runs
 * order creation, the payment SDK, a server check of the payment through SyncObserver and then
 * saveInvoice, and any failed step ends in onPayFailed. loadInvoice must run before submitInvoice,
 * because it stores the order ids that the submit sends.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.api3.ProfileApi;
import com.fenronia.bimo.data.entity.AreaItem;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.CommentResult;
import com.fenronia.bimo.data.entity.CreateOrderResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.OrderResult;
import com.fenronia.bimo.data.entity.VersionInfo;
import com.fenronia.bimo.presenter.UserInfoView;
import com.fenronia.bimo.ui.activity.user.InvoiceActivity;
import com.fenronia.bimo.util.DialogManager;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.SearchView;
import com.google.gson.Gson;
import com.norvino.easy_pay.PayListenerAdapter;
import com.norvino.easy_pay.PayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开发票: the area picker data, the invoice amount of the picked orders, and the invoice save after
 * its fee is paid with WeChat (payType 0) or Alipay (payType 1).
 */
public class InvoicePresenterImpl implements UserInfoView {
    /**
     * A saved invoice is reported only by broadcasting this action, not through the view.
     */
    public static final String ACTION_SUCCESS = "com.fenronia.bimo.invoice.success";
    private SearchView view;
    private Context context;
    private String orderIds;
    /**
     * The three lists stay index-aligned: provinces[i] has the city names cities[i], and
     * counties[i][j] holds the county names of city j of province i.
     */
    private final ArrayList<AreaItem> provinces = new ArrayList<>();
    private final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> counties = new ArrayList<>();
    /**
     * Number of area requests started but not yet finished; pickArea waits while it is above zero.
     */
    private int pendingAreas = 0;
    private boolean pickRequested = false;

    public InvoicePresenterImpl(SearchView view) {
        this.view = view;
        this.context = (Context) view;
    }

    private ProfileApi api() {
        return PresenterCache.getInstance().getHttpPresenter(InvoiceActivity.class);
    }

    /** Loads every province with its cities and their counties. */
    @Override
    public void loadAllAreas() {
        loadAreas("0", new AreaCallback() {
            @Override
            public void onAreas(List<AreaItem2> list) {
                // The city and county lists for province i are appended before its cities are
                // requested, so a reply that arrives later still fills the slot at index i.
                for (int i = 0; i < list.size(); i++) {
                    provinces.add(new AreaItem(list.get(i).toString()));
                    cities.add(new ArrayList<String>());
                    counties.add(new ArrayList<ArrayList<String>>());
                    loadCities(list.get(i).getId(), cities.get(i), counties.get(i));
                }
            }
        });
    }

    private void loadCities(String provinceId, final ArrayList<String> cityNames, final ArrayList<ArrayList<String>> countyNames) {
        loadAreas(provinceId, new AreaCallback() {
            @Override
            public void onAreas(List<AreaItem2> list) {
                for (AreaItem2 city : list) {
                    cityNames.add(city.toString());
                    final ArrayList<String> names = new ArrayList<>();
                    // The county list is added right after its city name so both keep the same
                    // index; the county reply fills it in later.
                    countyNames.add(names);
                    loadAreas(city.getId(), new AreaCallback() {
                        @Override
                        public void onAreas(List<AreaItem2> list) {
                            for (AreaItem2 county : list) {
                                names.add(county.toString());
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadAreas(String parId, final AreaCallback callback) {
        // The request is counted before it starts and uncounted in onFinish. Child requests are
        // started from onSuccess, so when onFinish follows onSuccess they are counted before the
        // parent's decrement and the count cannot reach zero early.
        pendingAreas++;
        Map<String, String> params = new HashMap<>();
        params.put("parId", parId);
        PresenterCache.getInstance().getListPresenter(InvoiceActivity.class).fetchAreas(params, new BaseApiObserver<ListResult<AreaItem2>>() {
            @Override
            public void onSuccess(ListResult<AreaItem2> data) {
                if (data != null && data.getList() != null) {
                    callback.onAreas(data.getList());
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                pendingAreas--;
                // When the last outstanding request finishes after a deferred pickArea, the picker
                // opens automatically.
                if (pendingAreas == 0 && pickRequested) {
                    pickArea();
                }
            }
        });
    }

    private interface AreaCallback {
        void onAreas(List<AreaItem2> list);
    }

    /** Shows the picker once the areas are in; an area without children gets one empty entry. */
    @Override
    public void pickArea() {
        // While requests are pending, the call is only remembered. If none are pending and no
        // province arrived, loading is taken as failed: pendingAreas 3 sets pickRequested true
        // with no toast, while 0 with an empty list sets it false and shows the toast.
        if (pendingAreas > 0 || provinces.isEmpty()) {
            pickRequested = pendingAreas > 0;
            if (!pickRequested) {
                showToast("地区数据加载失败");
            }
            return;
        }
        pickRequested = false;
        // Empty levels are filled with "" so each has at least one entry: a province with no
        // cities gets cities [""] and counties [[""]], because the empty county list added here is
        // then padded by the inner loop. The lists are padded in place, so a later call finds
        // nothing empty and pads nothing twice.
        for (int i = 0; i < provinces.size(); i++) {
            if (cities.get(i).isEmpty()) {
                cities.get(i).add("");
                counties.get(i).add(new ArrayList<String>());
            }
            for (ArrayList<String> names : counties.get(i)) {
                if (names.isEmpty()) {
                    names.add("");
                }
            }
        }
        view.showAreaPicker(provinces, cities, counties);
    }

    @Override
    public void loadInvoice(String orderIds) {
        // Kept for submitInvoice, which sends these ids again with the invoice.
        this.orderIds = orderIds;
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        params.put("ids", orderIds);
        api().fetchInvoiceMoney(params, new BaseApiObserver<VersionInfo>(context) {
            @Override
            public void onSuccess(VersionInfo info) {
                // The reply's message carries the amount of the picked orders.
                if (info != null && "0".equals(info.getResult())) {
                    view.showMoney(info.getMessage());
                }
            }
        });
    }

    /** 提交: invoiceType 1 person / 0 business. */
    @Override
    public void submitInvoice(int invoiceType, String name, String tax, String money, String recipient, String phone, String area, String address, int payType) {
        // The map is final because the payment callbacks capture it; the same map is later passed
        // through SyncObserver to saveInvoice.
        final Map<String, String> params = new HashMap<>();
        final String userId = UserSession.getInstance().getUserId(context);
        params.put("userId", userId);
        params.put("ids", orderIds);
        params.put("invoiceType", String.valueOf(invoiceType));
        params.put("invoiceName", name);
        params.put("invoiceTax", tax);
        params.put("money", money);
        params.put("recipient", recipient);
        params.put("phone", phone);
        params.put("area", area);
        params.put("address", address);
        // Only PAY_TYPE_ALIPAY takes this branch; any other payType value is paid with WeChat
        // below.
        if (payType == PayManager.PAY_TYPE_ALIPAY) {
            api().putFormResult(params, new BaseApiObserver<OrderResult>(context) {
                @Override
                public void onSuccess(OrderResult order) {
                    PayManager.getInstance().pay(PayManager.PAY_TYPE_ALIPAY, context, order.getOrderStr(), new PayListenerAdapter() {
                        @Override
                        public void onSuccess(String result) {
                            // After the SDK reports success, its result string is sent back with
                            // the user and the order ids, and SyncObserver handles the server's
                            // answer.
                            api().removeItem(userId, result, orderIds, new SyncObserver(params));
                        }

                        @Override
                        public void onFailure(String result) {
                            onPayFailed();
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    onPayFailed();
                }
            });
        } else {
            api().queryPayment(params, new BaseApiObserver<CreateOrderResponse>(context) {
                @Override
                public void onSuccess(CreateOrderResponse response) {
                    // A missing body, missing APIDATA or a result other than "0" counts as a
                    // failed payment before the SDK is opened.
                    if (response == null || response.getAPIDATA() == null || !"0".equals(response.getAPIDATA().getResult())) {
                        onPayFailed();
                        return;
                    }
                    final String sn = response.getAPIDATA().getSn();
                    // Gson serializes the order object to a JSON string, which is the form passed
                    // to the pay SDK here.
                    String order = new Gson().toJson(response.getAPIDATA().getOrderStr());
                    PayManager.getInstance().pay(PayManager.PAY_TYPE_WEIXIN, context, order, new PayListenerAdapter() {
                        @Override
                        public void onSuccess(String result) {
                            // The WeChat payment is checked by the serial number from order
                            // creation rather than by the SDK's result string.
                            Map<String, String> sync = new HashMap<>();
                            sync.put("userId", userId);
                            sync.put("sn", sn);
                            api().patchFormResult(sync, new SyncObserver(params));
                        }

                        @Override
                        public void onFailure(String result) {
                            onPayFailed();
                        }
                    });
                }

                @Override
                public void onError(Throwable e) {
                    onPayFailed();
                }
            });
        }
    }

    /** The server's word on the payment; a paid fee saves the invoice. */
    private class SyncObserver extends BaseApiObserver<CommentResult> {
        private final Map<String, String> invoice;

        SyncObserver(Map<String, String> invoice) {
            super(context);
            this.invoice = invoice;
        }

        @Override
        public void onSuccess(CommentResult result) {
            // Only a reply whose data flag is true saves the invoice; a null reply or a false flag
            // ends as a failed payment.
            if (result != null && result.isData()) {
                saveInvoice(invoice);
            } else {
                onPayFailed();
            }
        }

        @Override
        public void onError(Throwable e) {
            onPayFailed();
        }
    }

    private void saveInvoice(Map<String, String> params) {
        api().saveInvoice(params, new BaseApiObserver<BaseResponse>(context) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && "0".equals(response.getResult())) {
                    context.sendBroadcast(new Intent(ACTION_SUCCESS));
                } else {
                    // A failed save shows the server's message, or a fallback text when the reply
                    // is null, and lets the view update its submit button.
                    showToast(response == null ? "开票失败" : response.getMessage());
                    view.updateSubmitButton();
                }
            }
        });
    }

    /**
     * Shared end of every failed payment step: a toast and a submit button update.
     */
    private void onPayFailed() {
        showToast("支付失败");
        view.updateSubmitButton();
    }

    @Override
    public void showSubmitting() {
        // The submitting state is shown and hidden with the shared dialog tied to this context.
        DialogManager.show(context);
    }

    @Override
    public void hideSubmitting() {
        DialogManager.dismiss(context);
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
