/*
 * Tests the orders screen, invoice mode and the invoice form against the test server, with Alipay
 * answered by the PayTask stub. buy places an order through the data layer and pays it by
 * switching the stub's static answerPaid flag to paid for a single payV2 call. pickBoth builds on
 * buy to show two orders, toggles them in invoice mode and confirms. fillInvoice builds on
 * pickBoth to complete the form. The tests share the orders field, which these helpers set, and
 * the static pay flag, which @After puts back to unpaid.
 */
package com.fenronia.bimo.records;

import static com.fenronia.bimo.Screens.text;
import static com.fenronia.bimo.data.TestServer.map;
import static com.fenronia.bimo.records.MyLessonTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.api3.ContentApi;
import com.fenronia.bimo.data.entity.ApiResponse2;
import com.fenronia.bimo.data.entity.CommentResult;
import com.fenronia.bimo.data.entity.ItemData;
import com.fenronia.bimo.data.entity.OrderResult;
import com.fenronia.bimo.ui.activity.user.InvoiceActivity;
import com.fenronia.bimo.ui.activity.user.MyOrderActivity;
import com.fenronia.bimo.ui.adapter.OrderAdapter;
import com.fenronia.bimo.util.UserSession;
import com.norvino.easy_pay.impl.PayResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** My orders from the server, invoice mode picking orders, and the invoice form paid (or not) with Alipay. */
@RunWith(RobolectricTestRunner.class)
public class OrderInvoiceTest {
    /**
     * The field is set by pickBoth, and again by the paid test when it relaunches the screen.
     * shownOrders reads through it, so one of those must run first.
     */
    private MyOrderActivity orders;

    /**
     * answerPaid is static and outlives a test. Resetting it here lets each test start unpaid,
     * which unpaidInvoiceIsNotSaved relies on.
     */
    @After
    public void unpaid() {
        // Resets the static pay flag to unpaid.
        PayTask.answerPaid(false);
    }

    /** A subject bought through the data layer's Alipay calls, the payment answered paid by the test. */
    private static void buy(String user, String subject) throws Exception {
        // The login presenter is used here through its ContentApi type, for ordering and for
        // reporting the payment.
        ContentApi content = PresenterCache.getInstance().getLoginPresenter(Activity.class);
        OrderResult order = TestServer.ask(r -> content.submitOrder(user, "", subject, r));
        // The flag is set to paid only around this one payV2 call. Later payments, including the
        // invoice payment, stay unpaid unless a test sets the flag itself.
        PayTask.answerPaid(true);
        PayResult paid = new PayResult(new PayTask(null).payV2(order.getOrderStr(), true));
        PayTask.answerPaid(false);
        // The pay result is sent back as its string form, and the order counts as paid only if the
        // server answers with data true.
        assertTrue(TestServer.<CommentResult>ask(r -> content.submitComment(user, paid.toString(), r)).isData());
    }

    private List<ItemData> shownOrders() {
        // Reads the data of the orders list through the current value of the orders field.
        return ((OrderAdapter) ((RecyclerView) orders.findViewById(R.id.rv_container)).getAdapter()).getData();
    }

    /** Two bought subjects on the orders screen, both picked in invoice mode and confirmed. */
    private Intent pickBoth() throws Exception {
        String user = TestServer.signIn();
        buy(user, "1");
        buy(user, "2");
        orders = Screens.launch(MyOrderActivity.class);
        Screens.until("the orders", () -> shownOrders().size() == 2);
        RecyclerView list = orders.findViewById(R.id.rv_container);
        // The first row shows 198.00; the invoice total of 326.00 means the other order is 128.00.
        assertEquals("金额：198.00", ((TextView) row(list, 0).findViewById(R.id.tv_order_price)).getText().toString());
        orders.findViewById(R.id.rl_invoice).performClick();
        // Confirm stays disabled until at least one order is picked.
        assertFalse(orders.findViewById(R.id.btn_buttom_confirm).isEnabled());
        // Each click toggles a row. Row 0 is picked, then row 1 is picked, unpicked and picked
        // again, which checks that unpicking one row leaves confirm enabled while another is still
        // picked.
        row(list, 0).performClick();
        row(list, 1).performClick();
        row(list, 1).performClick();
        assertTrue("one order is still picked", orders.findViewById(R.id.btn_buttom_confirm).isEnabled());
        row(list, 1).performClick();
        assertTrue(orders.findViewById(R.id.btn_buttom_confirm).isEnabled());
        orders.findViewById(R.id.btn_buttom_confirm).performClick();
        // peek leaves the intent queued, unlike getNextStartedActivity, so fillInvoice can still
        // open the form from it through Screens.next.
        return shadowOf(orders).peekNextStartedActivity();
    }

    /** The invoice form opened from the orders, filled in for a business with an area from the picker and Alipay. */
    private InvoiceActivity fillInvoice() throws Exception {
        pickBoth();
        InvoiceActivity invoice = (InvoiceActivity) Screens.next(orders);
        // The form shows the two picked orders summed to two decimals: 198.00 + 128.00 = 326.00.
        Screens.until("the invoice amount", () -> text(invoice, R.id.tv_invoice_money).equals("326.00"));
        // The business type is chosen before typing; the five ids and the five values are paired
        // by index.
        invoice.findViewById(R.id.rb_type_business).performClick();
        int[] fields = {R.id.et_invoice_name, R.id.et_invoice_tax, R.id.et_recipient, R.id.et_phone, R.id.et_detail_address};
        String[] values = {"某某科技有限公司", "91110000123456789X", "张三", "13800000000", "东直门大街1号"};
        for (int i = 0; i < fields.length; i++) ((EditText) invoice.findViewById(fields[i])).setText(values[i]);
        invoice.findViewById(R.id.ll_area_picker).performClick();
        // The picker dialog may still be building, so the test waits until it shows and has a
        // positive button before pressing it.
        Screens.until("the area picker", () -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(android.R.id.button1) != null);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // Accepting the picker without moving it fills the area from its default choice.
        assertEquals("北京市北京市东城区", text(invoice, R.id.tv_area));
        // Submit stays disabled with every field filled until a payment method is chosen, and
        // turns on once Alipay is picked.
        assertFalse(invoice.findViewById(R.id.btn_up).isEnabled());
        invoice.findViewById(R.id.ll_alipay).performClick();
        assertTrue(invoice.findViewById(R.id.btn_up).isEnabled());
        return invoice;
    }

    @Test
    public void invoiceModePicksOrdersAndOpensTheForm() throws Exception {
        Intent form = pickBoth();
        assertEquals(InvoiceActivity.class.getName(), form.getComponent().getClassName());
        // The extra carries the amount as a double's string form, 326.0, while the form displays
        // 326.00.
        assertEquals("326.0", form.getStringExtra("money"));
        List<ItemData> shown = shownOrders();
        String ids = form.getStringExtra("orderIds");
        // The ids come joined with a trailing comma. String.split drops the trailing empty piece,
        // so two ids give a list of size 2.
        List<String> picked = java.util.Arrays.asList(ids.split(","));
        assertTrue(ids.endsWith(",") && picked.size() == 2 && picked.contains(shown.get(0).getId()) && picked.contains(shown.get(1).getId()));
    }

    @Test
    public void paidInvoiceIsSavedAndTheOrdersHearOfIt() throws Exception {
        InvoiceActivity invoice = fillInvoice();
        // The invoice payment is answered paid; @After sets the flag back afterwards.
        PayTask.answerPaid(true);
        invoice.findViewById(R.id.btn_up).performClick();
        Screens.until("the success dialog", () -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Both orders must come back with isInvoice 1 on the still-open orders screen, which only
        // happens once it learns of the saved invoice.
        Screens.until("the invoice closed and the orders told", () -> invoice.isFinishing()
                && shownOrders().get(0).getIsInvoice() == 1 && shownOrders().get(1).getIsInvoice() == 1);

        // In invoice mode only the invoiced orders are marked, also on rows scrolled into sight in views reused from them.
        String user = UserSession.getInstance().getUserId(invoice);
        // Eight more purchases make ten orders, enough that scrolling makes the list reuse row
        // views. A mark left on a reused view from an invoiced row would then show on the wrong
        // order.
        for (int i = 0; i < 8; i++) buy(user, "1");
        orders = Screens.launch(MyOrderActivity.class);
        Screens.until("all the orders", () -> shownOrders().size() == 10);
        orders.findViewById(R.id.rl_invoice).performClick();
        RecyclerView list = orders.findViewById(R.id.rv_container);
        for (int i = 0; i < 10; i++) {
            Drawable mark = row(list, i).findViewById(R.id.cb_item_select).getBackground();
            // A row should carry the invoice_no_check background exactly when its order is
            // invoiced, and no such background otherwise.
            assertEquals("row " + i, shownOrders().get(i).getIsInvoice() == 1, mark != null && shadowOf(mark).getCreatedFromResId() == R.mipmap.invoice_no_check);
        }
    }

    @Test
    public void unpaidInvoiceIsNotSaved() throws Exception {
        InvoiceActivity invoice = fillInvoice();
        // The pay flag is still unpaid here, so the payment is refused and nothing should be
        // saved.
        invoice.findViewById(R.id.btn_up).performClick();
        Screens.until("the refusal", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(invoice.isFinishing());
        assertTrue(invoice.findViewById(R.id.btn_up).isEnabled());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The server is asked directly, so the check does not depend on what the screen shows.
        ApiResponse2<ItemData> mine = TestServer.ask(r -> PresenterCache.getInstance().getHttpPresenter(Activity.class)
                .fetchMyOrders(map("userId", UserSession.getInstance().getUserId(invoice)), r));
        // Every order of this user must still have isInvoice 0.
        for (ItemData o : mine.getData()) assertEquals(0, o.getIsInvoice());
    }
}
