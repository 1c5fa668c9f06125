/*
 * Drives MainActivity and its home tab against the in-process server: tab switching and the
 * double-back exit, the average score, scanning, study-card activation and invite-code change.
 * signIn prepares each user through the data layer and local prefs before any screen is launched.
 * scan renders text as a real QR picture, handles the camera permission and hands the scanner's
 * result back to the main screen. shown, dialog and askedCamera read UI state for polling, and
 * PaymentTest reuses signIn, scan, shown and dialog.
 */
package com.fenronia.bimo.home;

import static com.fenronia.bimo.Screens.text;
import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.bingoogolapple.qrcode.core.QRCodeView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.api3.AccountApi;
import com.fenronia.bimo.data.api3.FileApi;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.DetailInfo;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.user.InviteGuideScanActivity;
import com.fenronia.bimo.ui.dialog.AccountExceedDialog;
import com.fenronia.bimo.ui.dialog.InviteDialog;
import com.fenronia.bimo.ui.fragment.CourseFragment;
import com.fenronia.bimo.ui.fragment.HomeFragment;
import com.fenronia.bimo.ui.fragment.MyFragment2;
import com.fenronia.bimo.ui.fragment.StudyFragment;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.UserSession;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

/** Main screen and home tab: tabs and back, the average score, the scan, study-card activation and invite-code change. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    /** A new user with a school (data layer), with the card or invite code if given, signed in as login leaves them; returns the id. */
    static String signIn(String card) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String phone = TestServer.register("secret1");
        String id = TestServer.signIn(phone);
        AccountApi account = PresenterCache.getInstance().getListPresenter(Activity.class);
        // Gives the user a province, city, zone, school and teacher; unlike the card update below,
        // this answer's result is not checked.
        TestServer.<BaseResponse>ask(r -> account.addUserData(map("user_id", id, "province", "11", "city", "1101", "zone", "110101", "school", "一小", "teacher", "王老师"), r));
        if (card != null) {
            // The card goes in as cardno through updateAccount and must come back with result "0",
            // so an unknown code fails during setup rather than later in the test.
            assertEquals("0", TestServer.<BaseResponse>ask(r -> account.updateAccount(map("userid", id, "cardno", card), r)).getResult());
        }
        // TestServer.signIn cached the account info before the school and card were added, so it
        // is fetched again to keep the session in step with the server.
        UserSession.getInstance().saveUserInfo(app, TestServer.<UserInfo>ask(r -> account.fetchAccountInfo(map("user_id", id), r)));
        PrefsStore.savePhoneNumber(app, phone);
        PrefsStore.savePassword(app, "secret1");
        // With first scan turned off, the scan button goes straight to the scanner; the first-scan
        // test turns it back on to reach the invite guide.
        PrefsStore.setFirstScan(app, false);
        return id;
    }

    /** Taps the home tab's scan button: grants the camera when asked, shows the scanner a QR picture of text, hands its result back (the caller waits for the answer). */
    public static void scan(MainActivity main, String text) throws Exception {
        // A 240x240 QR matrix is copied pixel by pixel into an RGB image, with set modules black
        // (0) and the rest white (0xFFFFFF).
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        File png = File.createTempFile("word-qr", ".png");
        ImageIO.write(image, "png", png);
        // The scanner is pointed at this PNG, so the picture it reads is this one.
        QRCodeView.setScanImagePath(png.getPath());
        // Checked before the click: only the first scan in a test asks for the camera, and later
        // scans find it already granted and skip the grant steps.
        boolean ask = main.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
        main.findViewById(R.id.iv_saoyisao).performClick();
        if (ask) {
            ShadowActivity.PermissionsRequest request = askedCamera(main);
            // The permission request is recorded as a started activity; taking it off the queue
            // lets Screens.next below return the scanner.
            shadowOf(main).getNextStartedActivity();
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            // Robolectric does not answer the request itself, so the grant is made on the shadow
            // application and the result is delivered to the activity by hand.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        Activity scanner = Screens.next(main);
        Screens.until("the scanner's answer", scanner::isFinishing);
        // Once the scanner finishes, its result code and intent are handed back to the main screen
        // by hand, because Robolectric does not route activity results between screens.
        shadowOf(main).receiveResult(scanner.getIntent(), shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    static ShadowActivity.PermissionsRequest askedCamera(MainActivity main) throws InterruptedException {
        // Polls until any permission request is recorded, then checks that the first permission
        // asked for is the camera.
        Screens.until("the camera asked for", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        return request;
    }

    static boolean shown(MainActivity main, Class<? extends Fragment> type) {
        // Only the first fragment of the type counts: it is shown when it is added and not hidden,
        // and a type with no fragment gives false.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return f.isAdded() && !f.isHidden();
        }
        return false;
    }

    /** The dialog shown last, while it shows (not a loading dialog). */
    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown, when the last one is dismissed, or when it is a
        // ProgressDialog, so polls on a dialog's type keep waiting past a loading spinner.
        return d != null && d.isShowing() && !(d instanceof ProgressDialog) ? d : null;
    }

    @Test
    public void tabBarSwitchesTabsBackReturnsHomeAndTwiceExits() throws Exception {
        signIn(null);
        MainActivity main = Screens.launch(MainActivity.class);
        // Children of the tab bar: index 1 opens CourseFragment and index 2 opens MyFragment2, as
        // the assertions below show.
        ViewGroup bar = main.findViewById(R.id.main_ll_tab);
        assertTrue(shown(main, HomeFragment.class));
        bar.getChildAt(1).performClick();
        Screens.run(300);
        assertTrue(shown(main, CourseFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        // Back from another tab returns to home instead of leaving the app.
        main.onBackPressed();
        Screens.run(100);
        assertTrue(shown(main, HomeFragment.class));
        bar.getChildAt(2).performClick();
        Screens.run(300);
        assertTrue(shown(main, MyFragment2.class));
        main.onBackPressed();
        Screens.run(100);
        assertTrue(shown(main, HomeFragment.class));
        // On home, the first back only shows the exit toast; the second, with no idling in
        // between, finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeShowsScanPromptUntilTheUserHasAnAverageScore() throws Exception {
        String id = signIn(null);
        MainActivity main = Screens.launch(MainActivity.class);
        // With no write records yet, the scan prompt shows and the average score stays hidden.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_sao).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.averageScore_view).getVisibility());
        FileApi files = PresenterCache.getInstance().getFileApi(Activity.class);
        for (String score : new String[]{"80", "91"}) {
            // Two records for one word, 80 and 91, average 85.5, which the screen is expected to
            // show as 86.
            TestServer.<DetailInfo>ask(r -> files.addWriteRecord(map("user_id", id, "word_id", "1001", "picture", "iVBORw0KGgo=", "score", score), r));
        }
        // A fresh MainActivity is launched because the first one was created before the records
        // existed.
        MainActivity again = Screens.launch(MainActivity.class);
        Screens.until("the average score", () -> again.findViewById(R.id.averageScore_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.iv_sao).getVisibility());
        assertEquals("86", text(again, R.id.text_score_view));
    }

    @Test
    public void firstScanOpensInviteGuideThenScanOpensStudyForTheWord() throws Exception {
        signIn("T1001");
        Context app = RuntimeEnvironment.getApplication();
        // Turning the flag back on makes the scan button open the invite guide instead of the
        // scanner.
        PrefsStore.setFirstScan(app, true);
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.iv_saoyisao).performClick();
        Activity guide = Screens.next(main);
        assertTrue(guide instanceof InviteGuideScanActivity);
        guide.findViewById(R.id.gotit).performClick();
        assertTrue(guide.isFinishing());
        // Dismissing the guide clears the flag, so the scan below goes to the scanner.
        assertFalse(PrefsStore.getFirstScan(app));

        // The scanned text is a URL carrying word id 1002 in its query, and the assertions require
        // the app to open that word.
        scan(main, "http://oldhost/bimo/word?id=1002");
        Screens.until("the word", () -> shown(main, StudyFragment.class));
        assertFalse(shown(main, HomeFragment.class));
        assertEquals("天", UserSession.getInstance().getUser().getName());
    }

    @Test
    public void scanOfAnUnknownWordIsInvalid() throws Exception {
        signIn("T1001");
        MainActivity main = Screens.launch(MainActivity.class);
        // A bare id the server does not know leaves the home tab in place and shows a refusal
        // toast.
        scan(main, "9999");
        Screens.until("the refusal", () -> "无效数据".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(main, HomeFragment.class));
    }

    @Test
    public void studyCardActivationClosesTheDialogAndARefusedCardDoesNot() throws Exception {
        // Without a card, the scan button opens the card dialog instead of asking for the camera.
        signIn(null);
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.iv_saoyisao).performClick();
        Screens.until("the card dialog", () -> dialog() instanceof InviteDialog);
        Dialog invite = dialog();
        ((EditText) invite.findViewById(R.id.invitecode)).setText("NOCARD1");
        invite.findViewById(R.id.invitecode_dialog_confirm).performClick();
        // After the refused code's request settles, the dialog is still open and no camera
        // permission has been requested.
        Screens.untilLoaded(main);
        assertTrue(invite.isShowing());
        assertEquals(null, shadowOf(main).getLastRequestedPermission());

        ((EditText) invite.findViewById(R.id.invitecode)).setText("BM190001");
        invite.findViewById(R.id.invitecode_dialog_confirm).performClick();
        // An accepted card closes the dialog, after which the scan button goes on to ask for the
        // camera.
        Screens.until("the card accepted", () -> !invite.isShowing());
        main.findViewById(R.id.iv_saoyisao).performClick();
        askedCamera(main);
    }

    @Test
    public void accountExceededTakesANewInviteCodeAndGoesOnToTheWord() throws Exception {
        String id = signIn("T1001");
        FileApi files = PresenterCache.getInstance().getFileApi(Activity.class);
        // Five words are fetched under card T1001; the test relies on these to push the account to
        // its limit, so scanning a sixth word, 1005, brings up the exceeded dialog.
        for (String word : new String[]{"1001", "1002", "1003", "1004", "1008"}) {
            assertEquals("0", TestServer.<SummaryInfo>ask(r -> files.fetchSummary(map("id", word, "userId", id), r)).getResult());
        }
        MainActivity main = Screens.launch(MainActivity.class);
        scan(main, "1005");
        Screens.until("the exceeded dialog", () -> dialog() instanceof AccountExceedDialog);
        Dialog exceeded = dialog();
        ((EditText) exceeded.findViewById(R.id.invite_code)).setText("T1001");
        exceeded.findViewById(R.id.confirm).performClick();
        // The code already in use is refused with a toast, and the dialog stays open.
        Screens.until("the refusal", () -> "与当前邀请码相同".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(exceeded.isShowing());

        ((EditText) exceeded.findViewById(R.id.invite_code)).setText("T1003");
        exceeded.findViewById(R.id.confirm).performClick();
        // A different code is accepted: the dialog closes and the scanned word opens.
        Screens.until("the word", () -> shown(main, StudyFragment.class));
        assertFalse(exceeded.isShowing());
        assertEquals("山", UserSession.getInstance().getUser().getName());
    }
}
