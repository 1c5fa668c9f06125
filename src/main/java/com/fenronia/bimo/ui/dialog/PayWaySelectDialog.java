/*
 * Last step of the pay flow: the user picks WeChat or Alipay, the dialog registers itself with the
 * PaymentPresenter for the order result, then asks it for an order of the type set by selectType.
 * A successful order closes the dialog.
 */
package com.fenronia.bimo.ui.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.PaymentPresenter;
import com.fenronia.bimo.util.UserSession;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 支付方式选择: orders the selected product type with WeChat or Alipay; closes once the order is
 * made and the pay app takes over.
 */
public class PayWaySelectDialog extends CommonPayDialog implements PaymentPresenter.OrderListener {
    private PaymentPresenter callback;
    /**
     * Used when selectType is never called.
     */
    private String type = PayFlowDialog.TYPE_DISCOUNT;

    public PayWaySelectDialog(@NonNull Context context, PaymentPresenter callback) {
        super(context);
        this.callback = callback;
    }

    /** The product type to order: one of PayFlowDialog's TYPE_* codes. */
    public PayWaySelectDialog selectType(String type) {
        this.type = type;
        // Returns this, so a caller can chain selectType(...).show().
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_pay_way_select;
    }

    @Override
    protected void setListeners() {
        findViewById(R.id.pay_way_close).setOnClickListener(v -> dismiss());
        findViewById(R.id.pay_way_wechat).setOnClickListener(this::payWith);
        findViewById(R.id.pay_way_alipay).setOnClickListener(this::payWith);
    }

    private void payWith(View v) {
        String userId = UserSession.getInstance().getUserId(context);
        // Registered before each request so that the presenter reports this order's result to this
        // dialog.
        callback.setOnOrderCreatedListener(this);
        if (v.getId() == R.id.pay_way_alipay) {
            // The two channels use different presenter calls with a different argument order:
            // Alipay takes package then type, WeChat takes type, the device IPv4 address, then
            // package.
            callback.requestPayOrder(userId, context.getPackageName(), type);
        } else {
            callback.createOrder(userId, type, localIp(), context.getPackageName());
        }
    }

    @Override
    public void onOrderSuccess() {
        dismiss();
    }

    @Override
    public void onOrderFailed() {
    }

    /** The device's IPv4 address, which WeChat's order needs. */
    private static String localIp() {
        // Returns the first non-loopback IPv4 address across all interfaces in enumeration order.
        // If there is none, or enumeration throws, it falls back to 127.0.0.1.
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "127.0.0.1";
    }
}
