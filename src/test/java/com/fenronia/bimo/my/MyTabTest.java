/*
 * Exercises the my tab through its real screens. myTab registers a phone through the data layer,
 * logs in on LoginActivity, builds MainActivity from the intent that login starts and opens tab 2.
 * started pulls a screen of a given type from an activity's queue of started intents. The tests
 * check the account shown and the screen each row opens, profile editing saved to the session and
 * the server, a camera avatar once its permissions are granted, the settings screen with its
 * version check and cache clearing, and the invite guide reached from help; results of child
 * screens are handed back by hand with receiveResult.
 */
package com.fenronia.bimo.my;

import static com.fenronia.bimo.Screens.text;
import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.login.LoginActivity;
import com.fenronia.bimo.ui.activity.user.AboutUsActivity;
import com.fenronia.bimo.ui.activity.user.EditMyActivity2;
import com.fenronia.bimo.ui.activity.user.EditTextActivity;
import com.fenronia.bimo.ui.activity.user.HelpActivity;
import com.fenronia.bimo.ui.activity.user.InviteGuideActivity;
import com.fenronia.bimo.ui.activity.user.MyLessonActivity;
import com.fenronia.bimo.ui.activity.user.MyOrderActivity;
import com.fenronia.bimo.ui.activity.user.MyPractice2Activity;
import com.fenronia.bimo.ui.activity.user.SetUpActivity;
import com.fenronia.bimo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** My tab: the account shown, edit profile, settings and help, through the screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyTabTest {
    /**
     * The phone registered by myTab; the account row and the settings screen show it.
     */
    private String phone;
    /**
     * Kept as a controller so a test can stop the main screen behind the editor and later restart
     * and resume it.
     */
    private ActivityController<MainActivity> main;

    /** Registers a user (data layer), signs in on the login screen and opens the my tab of the main screen. */
    private MainActivity myTab() throws Exception {
        phone = TestServer.register("secret1");
        Activity login = Screens.launch(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edit_telephone_view)).setText(phone);
        ((EditText) login.findViewById(R.id.edit_password_view)).setText("secret1");
        login.findViewById(R.id.btn_login_view).performClick();
        // Login may start other screens first; started skips them and returns the intent meant for
        // the main screen.
        Intent intent = started(login, MainActivity.class);
        // The main screen is built from login's own intent through a controller instead of
        // Screens.launch, which keeps its lifecycle in the test's hands.
        main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        Screens.run(300);
        ((ViewGroup) main.get().findViewById(R.id.main_ll_tab)).getChildAt(2).performClick();
        Screens.run(500);
        return main.get();
    }

    /** The next screen of the given type the activity started (others, like school select, are passed over). */
    private static Intent started(Activity from, Class<?> type) throws Exception {
        // A one-element array, because the lambda cannot assign a local variable.
        Intent[] found = new Intent[1];
        Screens.until(type.getSimpleName(), () -> {
            // Drains the started intents, dropping those of other types, and stops as soon as one
            // matches so that later intents stay queued.
            for (Intent i; found[0] == null && (i = shadowOf(from).getNextStartedActivity()) != null; )
                if (i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void myTabShowsAccountAndEachRowOpensItsScreen() throws Exception {
        MainActivity my = myTab();
        // With no nickname set yet, the account row shows the phone.
        assertEquals(phone, text(my, R.id.tv_account));
        assertEquals("写好书法要先想好签名~", text(my, R.id.tv_signature));
        // Done once the avatar's drawable no longer shares constant state with the placeholder
        // picture.
        Screens.until("the avatar loaded from the server", () -> !my.getResources().getDrawable(R.mipmap.my_user_pic).getConstantState()
                .equals(((ImageView) my.findViewById(R.id.iv_account)).getDrawable().getConstantState()));
        // Rows and screens are parallel arrays in which entry i of one opens entry i of the other,
        // so they must keep the same length and order.
        int[] rows = {R.id.btn_edit, R.id.ll_my_setting, R.id.ll_my_help, R.id.ll_my_kecheng, R.id.ll_my_order, R.id.ll_my_practice};
        Class<?>[] screens = {EditMyActivity2.class, SetUpActivity.class, HelpActivity.class, MyLessonActivity.class,
                MyOrderActivity.class, MyPractice2Activity.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            assertNotNull(started(my, screens[i]));
        }
    }

    @Test
    public void editProfileSavesAvatarSexNicknameAndSignature() throws Exception {
        MainActivity my = myTab();
        my.findViewById(R.id.btn_edit).performClick();
        Activity edit = Screens.next(my);
        // Stopping the main screen while the editor is on top lets the restart below show what the
        // main screen reads back after editing.
        main.pause().stop();
        // Before any edit, the nickname shown is the phone.
        assertEquals(phone, text(edit, R.id.tv_nick_name));

        // avatar from the gallery: the picked picture is a 40x40 PNG file
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        File picked = new File(edit.getFilesDir(), "picked.png");
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        edit.findViewById(R.id.cl_take_photo).performClick();
        // The latest dialog is the picture source chooser opened by the avatar row.
        Dialog source = ShadowDialog.getLatestDialog();
        source.findViewById(R.id.btn_selectpic_view).performClick();
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // Either picker action is accepted; the answer carries a file Uri to the 40x40 red PNG.
        assertTrue(Intent.ACTION_PICK.equals(pick.getAction()) || Intent.ACTION_GET_CONTENT.equals(pick.getAction()));
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The female row; the server later reports the matching sex.
        edit.findViewById(R.id.rl_sex_nv).performClick();
        editText(edit, R.id.rl_nick_name, "小明");
        editText(edit, R.id.rl_signature, "天天练字");
        // The profile screen shows the new nickname as soon as the editor's result is handed back,
        // before saving.
        assertEquals("小明", text(edit, R.id.tv_nick_name));

        edit.findViewById(R.id.rl_save).performClick();
        Screens.until("save closes the editor", edit::isFinishing);
        // Saving updates the session's cached account info as well as the server.
        assertEquals("小明", UserSession.getInstance().getUserInfo(my).getNickname());

        // Restart and resume bring the main screen back, so it shows the nickname in place of the
        // phone, along with the new signature.
        main.restart().resume();
        Screens.run(300);
        assertEquals("小明", text(my, R.id.tv_account));
        assertEquals("天天练字", text(my, R.id.tv_signature));

        UserInfo stored = TestServer.ask(r -> PresenterCache.getInstance().getListPresenter(Activity.class)
                .fetchAccountInfo(map("user_id", UserSession.getInstance().getUserId(my)), r));
        assertEquals("女", stored.getSex());
        assertEquals("天天练字", stored.getSignature());
        // The avatar is stored as a file under the server's upload path, and downloading it gives
        // a picture that is still 40 pixels wide.
        assertTrue(stored.getImg().startsWith(TestServer.get().url() + "upload/"));
        try (InputStream in = new URL(stored.getImg()).openStream()) {
            assertEquals(40, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void avatarFromCameraOnceItsPermissionsAreGranted() throws Exception {
        MainActivity my = myTab();
        my.findViewById(R.id.btn_edit).performClick();
        Activity edit = Screens.next(my);
        edit.findViewById(R.id.cl_take_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_takephoto_view).performClick();
        // Without the permissions granted, the camera button first starts the system permission
        // request.
        assertEquals("the camera waits for its permissions", "android.content.pm.action.REQUEST_PERMISSIONS",
                shadowOf(edit).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest asked = shadowOf(edit).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // A zero-filled array: every entry is PERMISSION_GRANTED, whose value is 0, with one entry
        // for each permission asked.
        edit.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        Intent capture = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's answer is a 30x20 bitmap in the data extra; the avatar view showing a
        // bitmap 30 pixels wide proves that extra was used.
        shadowOf(edit).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) edit.findViewById(R.id.iv_user)).getDrawable()).getBitmap();
        assertEquals(30, shown.getWidth());
    }

    /** Opens the text editor from a row of the profile screen, types and confirms; its result goes back to the profile. */
    private static void editText(Activity edit, int row, String value) throws Exception {
        edit.findViewById(row).performClick();
        Activity text = Screens.next(edit);
        assertTrue(text instanceof EditTextActivity);
        ((EditText) text.findViewById(R.id.et_text)).setText(value);
        text.findViewById(R.id.rl_confirm).performClick();
        // Confirm finishes the editor at once; its result is then handed to the profile screen by
        // hand, because Robolectric does not deliver it.
        assertTrue(text.isFinishing());
        shadowOf(edit).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
    }

    @Test
    public void settingsShowVersionPhoneAndCacheAndCheckForUpdates() throws Exception {
        MainActivity my = myTab();
        // A 4096-byte file in the cache directory keeps the cache size shown above zero before
        // clearing.
        File cached = new File(my.getCacheDir(), "old.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        my.findViewById(R.id.ll_my_setting).performClick();
        Activity setup = Screens.next(my);
        assertEquals(phone, text(setup, R.id.tv_phone));

        setup.findViewById(R.id.aboutus_view).performClick();
        Activity about = Screens.next(setup);
        assertTrue(about instanceof AboutUsActivity);
        assertEquals("云帆书院App1.0版本", text(about, R.id.version));

        setup.findViewById(R.id.version_update).performClick();
        // With only the current version published, the check ends in a toast and no update dialog.
        Screens.until("the version check", () -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        // A version 2 entry is published only while the body runs and is removed afterwards; the
        // update dialog shows its content as the message.
        TestServer.withNewerVersion("新版本: 更多课程", () -> {
            setup.findViewById(R.id.version_update).performClick();
            Screens.until("the update dialog", () -> ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
            Dialog update = ShadowDialog.getLatestDialog();
            assertTrue(update.isShowing());
            assertEquals("新版本: 更多课程", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
            update.dismiss();
        });

        assertFalse(text(setup, R.id.cache_size).equals("清除缓存(0B)"));
        setup.findViewById(R.id.clear_cache).performClick();
        // Clearing updates the label to zero bytes straight away and deletes the cached file.
        assertEquals("清除缓存(0B)", text(setup, R.id.cache_size));
        assertFalse(cached.exists());
    }

    @Test
    public void helpOpensTheInviteGuide() throws Exception {
        MainActivity my = myTab();
        my.findViewById(R.id.ll_my_help).performClick();
        Activity help = Screens.next(my);
        help.findViewById(R.id.invitecode_user_guide).performClick();
        Activity guide = Screens.next(help);
        assertTrue(guide instanceof InviteGuideActivity);
        assertEquals("邀请码使用说明", text(guide, R.id.title_text_view));
    }
}
