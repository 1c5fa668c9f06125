/*
 * Pays for word 1005 from the home tab, using the helpers in HomeTest. A user signed in with card
 * T1002 scans the word and walks through the pay flow, hard-pen offer and pay-way dialogs. order
 * first checks that an order fails while the server is stopped and while the session holds user id
 * "0", then lets it succeed. Alipay's PayTask and WeChat's WXAPIFactory are told through
 * answerPaid whether to report payment, which decides between the failed and success dialogs.
 */
package com.fenronia.bimo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.alipay.sdk.app.PayTask;
import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.dialog.PayFailedDialog;
import com.fenronia.bimo.ui.dialog.PayFlowDialog;
import com.fenronia.bimo.ui.dialog.PayHardPenDialog;
import com.fenronia.bimo.ui.dialog.PaySuccessDialog;
import com.fenronia.bimo.ui.dialog.PayWaySelectDialog;
import com.fenronia.bimo.ui.fragment.StudyFragment;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Payment from a scanned word: pay flow dialogs, Alipay or WeChat, the order synchronised, the result dialog. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentTest {

    @After
    public void billingAnswersUnpaid() {
        PayTask.answerPaid(false);
        WXAPIFactory.answerPaid(false);
    }

    /** A soft-pen trial user scans a hard-pen word: the pay flow, the hard-pen offer, then the pay way dialog. */
    private static Dialog payWay(MainActivity main) throws Exception {
        HomeTest.scan(main, "1005");
        Screens.until("the pay flow", () -> HomeTest.dialog() instanceof PayFlowDialog);
        Dialog flow = HomeTest.dialog();
        // These clicks switch dialogs at once, so each next dialog is read without polling.
        flow.findViewById(R.id.pay_to_continue).performClick();
        Dialog offer = HomeTest.dialog();
        assertTrue(offer instanceof PayHardPenDialog);
        assertFalse(flow.isShowing());
        offer.findViewById(R.id.commit).performClick();
        Dialog way = HomeTest.dialog();
        assertTrue(way instanceof PayWaySelectDialog);
        return way;
    }

    private static Dialog result(Class<? extends Dialog> type) throws Exception {
        Screens.until(type.getSimpleName(), () -> type.isInstance(HomeTest.dialog()));
        return HomeTest.dialog();
    }

    /**
     * Pays with the given way of the pay way dialog. An order that fails keeps the dialog open with
     * a word on it: the server out of reach, then an account it no longer knows. The order it makes
     * closes the dialog.
     */
    private static void order(MainActivity main, int way) throws Exception {
        Dialog ways = payWay(main);
        // Resetting the toast count makes the counts of one and two below refer only to this
        // method's failures.
        ShadowToast.reset();
        // Stopping the server makes the first order fail; the finally restarts it even if the wait
        // times out, so later steps and tests can still reach it.
        TestServer.get().stop();
        try {
            ways.findViewById(way).performClick();
            Screens.until("the failure", () -> ShadowToast.shownToastCount() == 1);
        } finally {
            TestServer.get().start();
        }
        assertTrue(ways.isShowing());
        String user = UserSession.getInstance().getUserId(main);
        // User id "0" makes the second order come back refused; the real id is restored before the
        // third order, which is made and closes the dialog.
        UserSession.getInstance().saveUserId(main, "0");
        ways.findViewById(way).performClick();
        Screens.until("the refusal", () -> ShadowToast.shownToastCount() == 2);
        assertTrue(ways.isShowing());
        UserSession.getInstance().saveUserId(main, user);
        ways.findViewById(way).performClick();
        Screens.until("the order made", () -> !ways.isShowing());
    }

    private static void scanOpensStudy(MainActivity main) throws Exception {
        HomeTest.scan(main, "1005");
        Screens.until("the word", () -> HomeTest.shown(main, StudyFragment.class));
        assertEquals("山", UserSession.getInstance().getUser().getName());
    }

    @Test
    public void alipayUnpaidShowsFailureAndPaidShowsSuccessThenTheWordOpens() throws Exception {
        HomeTest.signIn("T1002");
        MainActivity main = Screens.launch(MainActivity.class);
        order(main, R.id.pay_way_alipay);
        // With payment answered unpaid, the order that was made ends on the failed dialog.
        result(PayFailedDialog.class).findViewById(R.id.pay_result_finish).performClick();

        // Now answered paid: the pay-way dialog is reached again and this time the success dialog
        // shows, after which the same scan opens the word.
        PayTask.answerPaid(true);
        payWay(main).findViewById(R.id.pay_way_alipay).performClick();
        result(PaySuccessDialog.class).findViewById(R.id.pay_result_finish).performClick();
        scanOpensStudy(main);
    }

    @Test
    public void wechatAnswersThroughItsEntryScreenUnpaidThenPaid() throws Exception {
        HomeTest.signIn("T1002");
        MainActivity main = Screens.launch(MainActivity.class);
        order(main, R.id.pay_way_wechat);
        // The WeChat answer comes through WXPayEntryActivity, which has already finished by the
        // time it is taken from the queue.
        Activity answer = Screens.next(main);
        assertTrue(answer instanceof WXPayEntryActivity);
        assertTrue(answer.isFinishing());
        result(PayFailedDialog.class).findViewById(R.id.pay_result_finish).performClick();

        WXAPIFactory.answerPaid(true);
        payWay(main).findViewById(R.id.pay_way_wechat).performClick();
        // The entry screen started for this payment is taken off the queue; the result dialog
        // still follows.
        Screens.next(main);
        result(PaySuccessDialog.class).findViewById(R.id.pay_result_finish).performClick();
        scanOpensStudy(main);
    }
}
