package com.fenronia.bimo.study;

import static com.fenronia.bimo.data.TestServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import bimo.server.ApiServer;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.common.activity.BaseFragment;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.data.entity.StatusInfo;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.study.WritingAnimationFragment;
import com.fenronia.bimo.ui.activity.study.WritingVideoFragment;
import com.fenronia.bimo.ui.fragment.HomeFragment;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.ui.fragment.StudyFragment;
import com.fenronia.bimo.ui.fragment.StudyNoFragment;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.UserSession;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** The study page, opened from a practice record (as MyPractice2Activity does) or from the home scan, and the "no study" page. */
@RunWith(RobolectricTestRunner.class)
public class StudyPageTest {

    /** Registers a user and stores the session as the login screen does; with an invite code the user may study. */
    static String signIn(String inviteCode) throws Exception {
        TestServer.get();
        String phone = "136" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        PresenterCache cache = PresenterCache.getInstance();
        TestServer.Reply<StatusInfo> sent = new TestServer.Reply<>();
        cache.getDetailPresenter(Activity.class).fetchMessages(map("phone", phone), sent);
        sent.await();
        TestServer.Reply<BaseResponse> reg = new TestServer.Reply<>();
        cache.getDetailPresenter(Activity.class).sendMessage(map("phone", phone, "password", "secret1", "code", ApiServer.lastSmsCode(phone)), reg);
        reg.await();
        TestServer.Reply<UserInfo3> login = new TestServer.Reply<>();
        cache.getListPresenter(Activity.class).login(map("phone", phone, "password", "secret1"), login);
        String id = login.await().value.getUser_id();
        TestServer.Reply<UserInfo> info = new TestServer.Reply<>();
        cache.getListPresenter(Activity.class).fetchAccountInfo(map("user_id", id), info);
        UserSession session = UserSession.getInstance();
        session.saveLoginEntity(RuntimeEnvironment.getApplication(), login.value);
        session.setLoginState(RuntimeEnvironment.getApplication(), true);
        session.saveUserId(RuntimeEnvironment.getApplication(), id);
        session.saveUserInfo(RuntimeEnvironment.getApplication(), info.await().value);
        if (inviteCode != null) {
            TestServer.Reply<BaseResponse> bound = new TestServer.Reply<>();
            cache.getListPresenter(Activity.class).updateAccount(map("userid", id, "cardno", inviteCode), bound);
            assertEquals("0", bound.await().value.getResult());
        }
        return id;
    }

    /** Opens the study page for a practice record of the word. */
    static StudyActivity openRecord(String wordId) throws Exception {
        BimoWriterecord record = new BimoWriterecord();
        record.setWordId(wordId);
        record.setImgUrl(TestServer.get().url() + "img/record_" + wordId + ".png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("value", record);
        StudyActivity activity = Screens.launch(StudyActivity.class, intent);
        Screens.run(1500);
        return activity;
    }

    static Fragment shownTab(FragmentActivity activity) {
        StudyFragment study = study(activity);
        for (Fragment f : study.getChildFragmentManager().getFragments()) if (!f.isHidden() && f instanceof BaseFragment) return f;
        return null;
    }

    static StudyFragment study(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof StudyFragment && !f.isHidden()) return (StudyFragment) f;
        throw new AssertionError("no study page shown");
    }

    static void clickTab(Activity activity, int index) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.top_study_view)).getChildAt(index).performClick();
        Screens.run(300);
    }

    @Test
    public void fourTabsSwitch() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1001");
        ViewGroup tabs = activity.findViewById(R.id.top_study_view);
        assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
        assertEquals("WritingAnimationFragment", shownTab(activity).getClass().getSimpleName());
        String[] names = {"WritingAnimationFragment", "WritingVideoFragment", "DescriptiveExerciseFragment", "PhotoScoreFragment_v2"};
        for (int i = 3; i >= 0; i--) {
            clickTab(activity, i);
            assertEquals(names[i], shownTab(activity).getClass().getSimpleName());
            assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(i)).getChildAt(1).getVisibility());
        }
    }

    @Test
    public void hiddenFirstTabForStatusOneAndBackLeaves() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1004");
        ViewGroup tabs = activity.findViewById(R.id.top_study_view);
        assertEquals(View.GONE, tabs.getChildAt(0).getVisibility());
        assertTrue(shownTab(activity) instanceof WritingVideoFragment);
        activity.findViewById(R.id.title_back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeKeyPausesTheVideo() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1004");
        StandardGSYVideoPlayer player = shownTab(activity).getView().findViewById(R.id.common_videoView);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PLAYING, player.getCurrentState());
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Screens.run(200);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }

    @Test
    public void refusedWordClosesThePage() throws Exception {
        signIn(null);
        StudyActivity activity = openRecord("1001");
        assertTrue(activity.isFinishing());
    }

    /** From the home scan: the study page, its own "score 0" record on the server, back home; the "no study" page. */
    @Test
    public void scannedWordOnMainScreenAndNoStudyPage() throws Exception {
        String id = signIn("T1001");
        PrefsStore.setFirstScan(RuntimeEnvironment.getApplication(), false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Screens.launch(MainActivity.class);
        main.findViewById(R.id.iv_saoyisao).performClick();
        Screens.run(1000);
        Intent scan = null;
        for (ShadowActivity.IntentForResult i; (i = shadowOf(main).getNextStartedActivityForResult()) != null; )
            if (i.intent.getComponent().getClassName().endsWith("WordQrScanActivity")) scan = i.intent;
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "http://x/word?id=1003"));
        Screens.run(1500);
        assertTrue(shownTab(main) instanceof WritingAnimationFragment);

        TestServer.Reply<List<BimoWriteMap>> records = new TestServer.Reply<>();
        PresenterCache.getInstance().getBasePresenter(Activity.class).fetchWriteMaps(map("user_id", id, "key", "", "page", "1"), records);
        BimoWriterecord record = records.await().value.get(0).getListRecord().get(0);
        assertEquals("1003", record.getWordId());
        assertTrue(record.getImageUrl().endsWith("img/word_1003.png"));

        study(main).getView().findViewById(R.id.title_back_view).performClick();
        Screens.run(300);
        assertTrue(shown(main) instanceof HomeFragment);

        ((HomeFragment) shown(main)).showInfo(null);
        Screens.run(300);
        assertTrue(shown(main) instanceof StudyNoFragment);
        shown(main).getView().findViewById(R.id.btn_back_view).performClick();
        Screens.run(300);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (!f.isHidden() && f instanceof BaseFragment) return f;
        return null;
    }
}
