/*
 * Lists the user's orders and lets them pick orders for an invoice. The invoice toggle flips
 * invoiceRequested, updates the label and the confirm button, and then showOrderList rebinds the
 * list through the presenter with the current flag. The presenter enables or disables the confirm
 * button through setConfirmEnabled. A broadcast with the invoice-close action reloads the orders;
 * its receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.fenronia.bimo.ui.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.LessonScrollView;
import com.fenronia.bimo.presenter2.OrderPresenterImpl;
import com.fenronia.bimo.ui.activity.Base2Activity;
import com.fenronia.bimo.view.SwitchView;

public class MyOrderActivity extends Base2Activity implements SwitchView {
    private RecyclerView recyclerView;
    private RelativeLayout backButton, invoiceLayout;
    private Button confirmButton;
    private TextView invoiceText;
    /**
     * Passed to bindOrders on every rebind. True goes with the visible confirm button and the "取消"
     * label; false goes with the hidden button and "开发票".
     */
    private boolean invoiceRequested = false;
    private LessonScrollView presenter;
    /**
     * Reloads the orders through the presenter on each broadcast with the invoice-close action
     * registered in onCreate.
     */
    private BroadcastReceiver invoiceCloseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            presenter.loadOrders();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order);
        presenter=new OrderPresenterImpl(this);
        presenter.loadOrders();
        registerReceiver(invoiceCloseReceiver, new IntentFilter("com.fenronia.bimo.invoice.close"));
        findViews();
        bindClicks();
    }

    @Override
    public void showOrderList() {
        presenter.bindOrders(recyclerView, invoiceRequested);
    }

    private void bindClicks() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyOrderActivity.this.onBackPressed();
            }
        });
        invoiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (invoiceRequested) {
                    invoiceRequested = false;
                    invoiceText.setText("开发票");
                    confirmButton.setVisibility(View.GONE);
                    // Only leaving selection mode calls clearPicks; entering it does not.
                    presenter.clearPicks();
                } else {
                    invoiceRequested = true;
                    invoiceText.setText("取消");
                    confirmButton.setVisibility(View.VISIBLE);
                }
                showOrderList();
            }
        });
        // Leaves selection mode and rebinds the list with the flag false before asking the
        // presenter to open the invoice; unlike the toggle, this path does not call clearPicks.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                invoiceRequested = false;
                invoiceText.setText("开发票");
                confirmButton.setVisibility(View.GONE);
                showOrderList();
                presenter.openInvoice();
            }
        });
    }

    /**
     * True gives one background colour and an enabled button, false another colour and a disabled
     * one; setEnabled is what blocks clicks, and the colour only shows the state.
     */
    @Override
    public void setConfirmEnabled(boolean enabled) {
        if (enabled) {
            confirmButton.setBackgroundColor(Color.parseColor("#FFD952"));
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setBackgroundColor(Color.parseColor("#E2E2E2"));
            confirmButton.setEnabled(false);
        }
    }

    private void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_container);
        backButton = (RelativeLayout) findViewById(R.id.rl_back);
        invoiceLayout = (RelativeLayout) findViewById(R.id.rl_invoice);
        confirmButton = (Button) findViewById(R.id.btn_buttom_confirm);
        invoiceText = (TextView) findViewById(R.id.tv_invoice);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate, so the receiver does not outlive the
        // activity.
        unregisterReceiver(invoiceCloseReceiver);
    }
}
