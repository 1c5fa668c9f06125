/*
 * Robolectric tests that check which study page the app shows and how it leaves, using a test
 * backend and shared static helpers. Each test signs in a fresh user through TestServer and may
 * bind an invite code. It then opens StudyActivity with a practice record, or scans a code on
 * MainActivity, and checks which fragment is visible. The helpers find the page on screen by
 * walking a fragment manager for the first BaseFragment that is not hidden, so results depend on
 * hide/show state rather than on tags. StudyTabsTest imports signIn, openRecord, shownTab and
 * clickTab from here, so changes to them affect both classes.
 */
package com.fenronia.bimo.study;

import static com.fenronia.bimo.data.TestServer.map;
import static com.fenronia.bimo.home.HomeTest.scan;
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

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.common.activity.BaseFragment;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.activity.study.WritingAnimationFragment;
import com.fenronia.bimo.ui.activity.study.WritingVideoFragment;
import com.fenronia.bimo.ui.fragment.HomeFragment;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.fenronia.bimo.ui.fragment.StudyFragment;
import com.fenronia.bimo.ui.fragment.StudyNoFragment;
import com.fenronia.bimo.util.PrefsStore;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The study page, opened from a practice record (as MyPractice2Activity does) or from the home scan, and the "no study" page. */
@RunWith(RobolectricTestRunner.class)
public class StudyPageTest {

    /** A new user signed in as the login screen leaves them; with an invite code the user may study. */
    static String signIn(String inviteCode) throws Exception {
        // The returned id is the key later requests use: the invite binding below, and the
        // write-map lookup in scannedWordOnMainScreenAndNoStudyPage.
        String id = TestServer.signIn();
        // A null code skips binding, which gives refusedWordClosesThePage a user who may not
        // study.
        if (inviteCode != null) {
            // The binding request is a userid/cardno map sent through the presenter cached for
            // Activity.class; the lambda hands the callback r to that call, and ask returns the
            // BaseResponse it receives.
            BaseResponse bound = TestServer.ask(r -> PresenterCache.getInstance().getListPresenter(Activity.class).updateAccount(map("userid", id, "cardno", inviteCode), r));
            // A result other than "0" fails here, at the binding, rather than later as a puzzling
            // page check.
            assertEquals("0", bound.getResult());
        }
        return id;
    }

    /** Opens the study page for a practice record of the word. */
    static StudyActivity openRecord(String wordId) throws Exception {
        // Only the word id and image URL are set; every other field of the record keeps its
        // default.
        BimoWriterecord record = new BimoWriterecord();
        record.setWordId(wordId);
        // Built on the test server's base URL, e.g. word "1001" gives base +
        // "img/record_1001.png".
        record.setImgUrl(TestServer.get().url() + "img/record_" + wordId + ".png");
        // The record travels under the extra key "value".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyActivity.class).putExtra("value", record);
        StudyActivity activity = Screens.launch(StudyActivity.class, intent);
        // The finishing branch lets a refused word end the wait at once, so
        // refusedWordClosesThePage can see the finish instead of waiting for a tab that never
        // comes.
        Screens.until("the word", () -> activity.isFinishing() || shownTab(activity) != null);
        return activity;
    }

    /**
     * Returns the tab now on the study page, or null while no child is shown; study() throws first
     * if the activity shows no study page.
     */
    static Fragment shownTab(FragmentActivity activity) {
        StudyFragment study = study(activity);
        // Added but hidden tabs are skipped, as are children that are not BaseFragment, so the
        // result is the first shown tab in the child manager's order.
        for (Fragment f : study.getChildFragmentManager().getFragments()) if (!f.isHidden() && f instanceof BaseFragment) return f;
        return null;
    }

    /**
     * Unlike shown(), throws an AssertionError instead of returning null when no visible
     * StudyFragment is found.
     */
    static StudyFragment study(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if (f instanceof StudyFragment && !f.isHidden()) return (StudyFragment) f;
        throw new AssertionError("no study page shown");
    }

    /**
     * The index counts children of top_study_view; fourTabsSwitch lists the order as 0 animation,
     * 1 video, 2 descriptive exercise, 3 photo score. The Screens.run(300) call runs before
     * callers read shownTab.
     */
    static void clickTab(Activity activity, int index) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.top_study_view)).getChildAt(index).performClick();
        Screens.run(300);
    }

    /**
     * Word 1001 opens on the first tab, which is visible.
     */
    @Test
    public void fourTabsSwitch() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1001");
        ViewGroup tabs = activity.findViewById(R.id.top_study_view);
        assertEquals(View.VISIBLE, tabs.getChildAt(0).getVisibility());
        assertEquals("WritingAnimationFragment", shownTab(activity).getClass().getSimpleName());
        String[] names = {"WritingAnimationFragment", "WritingVideoFragment", "DescriptiveExerciseFragment", "PhotoScoreFragment_v2"};
        // Going from 3 down to 0 makes every click change the tab, including the last one back to
        // tab 0, which was shown at the start. Each pass also expects the second child of the
        // clicked tab view to be visible.
        for (int i = 3; i >= 0; i--) {
            clickTab(activity, i);
            assertEquals(names[i], shownTab(activity).getClass().getSimpleName());
            assertEquals(View.VISIBLE, ((ViewGroup) tabs.getChildAt(i)).getChildAt(1).getVisibility());
        }
    }

    /**
     * Unlike word 1001, word 1004 hides tab 0 (GONE) and opens on the video tab. The title's back
     * button then finishes the activity.
     */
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

    /**
     * Android sends ACTION_CLOSE_SYSTEM_DIALOGS with reason "homekey" when the home key is
     * pressed; the test sends the same broadcast and expects the video tab's player paused.
     */
    @Test
    public void homeKeyPausesTheVideo() throws Exception {
        signIn("T1001");
        StudyActivity activity = openRecord("1004");
        StandardGSYVideoPlayer player = shownTab(activity).getView().findViewById(R.id.common_videoView);
        // Waiting for PLAYING first means a PAUSE state afterwards comes from the broadcast, not
        // from a player that never started.
        Screens.until("the video playing", () -> player.getCurrentState() == StandardGSYVideoPlayer.CURRENT_STATE_PLAYING);
        activity.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Screens.run(200);
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
    }

    @Test
    public void refusedWordClosesThePage() throws Exception {
        // With no invite code the word is refused, and openRecord returns as soon as the activity
        // is finishing.
        signIn(null);
        StudyActivity activity = openRecord("1001");
        assertTrue(activity.isFinishing());
    }

    /** From the home scan: the study page, its own "score 0" record on the server, back home; a code with no word yet shows the "no study" page. */
    @Test
    public void scannedWordOnMainScreenAndNoStudyPage() throws Exception {
        String id = signIn("T1001");
        // Set before MainActivity launches, so the flag is already cleared when the home screen
        // starts.
        PrefsStore.setFirstScan(RuntimeEnvironment.getApplication(), false);
        // Granted through the Robolectric shadow, so opening the scanner raises no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Screens.launch(MainActivity.class);
        // A scanned URL whose id query gives word 1003; the page should open on its animation tab.
        scan(main, "http://x/word?id=1003");
        Screens.until("the study page", () -> shownTab(main) instanceof WritingAnimationFragment);

        // askUntil repeats the write-map request (empty key, page "1") until the list is
        // non-empty, then takes the first record of the first map as the one the scan produced.
        BimoWriterecord record = TestServer.<List<BimoWriteMap>>askUntil(r -> PresenterCache.getInstance().getFileApi(Activity.class)
                .fetchWriteMaps(map("user_id", id, "key", "", "page", "1"), r), l -> !l.isEmpty()).get(0).getListRecord().get(0);
        assertEquals("1003", record.getWordId());
        // The record points at the word's own image (img/word_1003.png), not at a record_ image as
        // openRecord builds.
        assertTrue(record.getImageUrl().endsWith("img/word_1003.png"));

        // The back button lives in the study fragment's view, not the activity's, so it is looked
        // up through study(main).
        study(main).getView().findViewById(R.id.title_back_view).performClick();
        Screens.run(300);
        assertTrue(shown(main) instanceof HomeFragment);

        // A bare code rather than a URL; word 1099 has nothing to study, so the no-study page is
        // expected instead.
        scan(main, "1099");
        Screens.until("the no-study page", () -> shown(main) instanceof StudyNoFragment);
        shown(main).getView().findViewById(R.id.btn_back_view).performClick();
        Screens.run(300);
        assertTrue(shown(main) instanceof HomeFragment);
    }

    /**
     * Top-level counterpart of shownTab: the first visible BaseFragment of the activity itself, or
     * null, with no assertion when nothing is shown.
     */
    static Fragment shown(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (!f.isHidden() && f instanceof BaseFragment) return f;
        return null;
    }
}
