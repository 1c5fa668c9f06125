/*
 * Loads the user's orders, lists them, lets the user pick orders that are not yet invoiced, and
 * opens the invoice screen with the picked total and ids. loadOrders replaces the order list and
 * both maps, fills them on success, and posts message 1 so the handler tells the view to show the
 * list. bindOrders gives the adapter the same list and status map, so status changes made on click
 * are what the adapter reads. Because loadOrders makes new collections, only an adapter built by
 * bindOrders after that reload sees the new orders. clearPicks and openInvoice read these maps and
 * need loadOrders to have run first.
 */
package com.fenronia.bimo.presenter2;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.fenronia.bimo.R;
import com.fenronia.bimo.custom.VerticalItemDecoration;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.ApiResponse2;
import com.fenronia.bimo.data.entity.ItemData;
import com.fenronia.bimo.presenter.LessonScrollView;
import com.fenronia.bimo.ui.activity.user.InvoiceActivity;
import com.fenronia.bimo.ui.activity.user.MyOrderActivity;
import com.fenronia.bimo.ui.adapter.OrderAdapter;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.SwitchView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPresenterImpl implements LessonScrollView {

    /**
     * The spacing decoration is added only on the first bindOrders, so binding again does not
     * stack extra spacing on the same RecyclerView.
     */
    private boolean decorationPending = true;
    /**
     * True while at least one order has status 2. It drives the confirm switch.
     */
    private boolean anySelected = false;
    private Context context;
    private SwitchView view;
    private List<ItemData> orders;
    // invoice state per order: 1 = already invoiced, 2 = picked for a new invoice, 0 = not picked
    private Map<ItemData, Integer> orderInvoiceStatus;
    /**
     * Marks the orders picked on this screen. clearPicks uses it to find which statuses to reset.
     */
    private Map<ItemData, Boolean> orderSelected;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    view.showOrderList();
                    break;
            }
        }
    };

    public OrderPresenterImpl(SwitchView view) {
        this.context = (Context) view;
        this.view = view;
    }

    @Override
    public void loadOrders() {
        orders = new ArrayList<>();
        orderInvoiceStatus = new HashMap<>();
        orderSelected = new HashMap<>();
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserSession.getInstance().getUserId(context));
        PresenterCache.getInstance().getHttpPresenter(MyOrderActivity.class).fetchMyOrders(params, new BaseApiObserver<ApiResponse2<ItemData>>() {
            @Override
            public void onSuccess(ApiResponse2<ItemData> res) {
                List<ItemData> datas = res.getData();
                // With null data the collections stay empty, but message 1 is still sent, so the
                // view shows the empty list.
                if (datas != null) {
                    orders.addAll(datas);
                    for (ItemData order : datas) {
                        // The server's invoice flag becomes the starting status, so already
                        // invoiced orders start at 1.
                        int isInvoice = order.getIsInvoice();
                        orderInvoiceStatus.put(order, isInvoice);
                        orderSelected.put(order, false);
                    }
                }
                handler.sendEmptyMessage(1);
            }
        });
    }

    @Override
    public void bindOrders(RecyclerView recyclerView, boolean pickMode) {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        if (decorationPending) {
            recyclerView.addItemDecoration(new VerticalItemDecoration(15));
            decorationPending = false;
        }
        // orders and orderInvoiceStatus are passed as shared instances, not copies, so the adapter
        // and this presenter see the same state.
        OrderAdapter adapter = new OrderAdapter(R.layout.item_my_order, orders, orderInvoiceStatus, pickMode);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // Picking works only in pick mode and never for orders the server reports
            // as already invoiced (1).
            if (pickMode && orders.get(position).getIsInvoice() != 1) {
                if (((OrderAdapter) baseQuickAdapter).isItemSelected(position)) {
                    ((OrderAdapter) baseQuickAdapter).setItemSelected(position, false);
                    // Unpicking sets status 0. For example, with two orders at status 2, unpicking
                    // one leaves a 2 in the map, so anySelected stays true.
                    orderInvoiceStatus.put(orders.get(position), 0);
                    orderSelected.put(orders.get(position), false);
                    // The switch stays on while any other order is still picked.
                    anySelected = orderInvoiceStatus.containsValue(2);
                } else {
                    ((OrderAdapter) baseQuickAdapter).setItemSelected(position, true);
                    orderInvoiceStatus.put(orders.get(position), 2);
                    orderSelected.put(orders.get(position), true);
                    anySelected = true;
                }
                // The confirm control follows anySelected after every pick or unpick.
                this.view.setConfirmEnabled(anySelected);
            }
        });
        // Inflated against the list's parent without attaching, so its layout params fit that
        // parent. Tapping the empty view runs loadOrders again.
        View emptyView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_order_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadOrders();
            }
        });
        adapter.setEmptyView(emptyView);
    }

    @Override
    public void clearPicks() {
        // Each order flagged true in orderSelected gets its status reset to 0. orderSelected
        // itself and the adapter's own selection are not changed here.
        for (Map.Entry<ItemData, Boolean> entry : orderSelected.entrySet()) {
            ItemData key = entry.getKey();
            Boolean value = entry.getValue();
            if (value) {
                orderInvoiceStatus.put(key, 0);
            }
        }
    }

    @Override
    public void openInvoice() {
        StringBuffer orderIdsBuffer = new StringBuffer();
        float sum = 0f;
        // The map is a HashMap, so the ids come out in hash order, not list order.
        for (Map.Entry<ItemData, Integer> entry : orderInvoiceStatus.entrySet()) {
            ItemData item = entry.getKey();
            int status = entry.getValue();
            if (status == 2) {
                // parseFloat throws NumberFormatException for a non-numeric amount. For example,
                // "12.5" and "7.5" add up to 20.0.
                sum += Float.parseFloat(item.getPayMoney());
                // Every id is followed by a comma, so two picks give a string like "3,8,".
                orderIdsBuffer = orderIdsBuffer.append(item.getId() + ",");
            }
        }
        String price = String.valueOf(sum);
        // String.valueOf(0f) is "0.0", so no screen opens when nothing is picked or the picked
        // amounts add up to zero.
        if (!"0.0".equals(price)) {
            Intent intent = new Intent(context, InvoiceActivity.class);
            intent.putExtra("money", price);
            intent.putExtra("orderIds", String.valueOf(orderIdsBuffer));
            context.startActivity(intent);
        }
    }
}
