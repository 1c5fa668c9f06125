/*
 * Runs the photo scoring flow of a study record with native graphics, so bitmaps have real pixels
 * and sizes. It opens record 1001 through the StudyPageTest helpers and first scores the record's
 * own picture. It then feeds the picker a drawn 400×300 PNG, lets UCrop return a square crop and
 * scores that beside the word's image. Finally it checks the score text, the uploaded record on
 * the server and the share popup. Intents leave the study screen through the Robolectric start
 * queue. Each one is taken off in turn, so the next check sees only later starts.
 */
package com.fenronia.bimo.study;

import static com.fenronia.bimo.Screens.text;
import static com.fenronia.bimo.data.TestServer.map;
import static com.fenronia.bimo.study.StudyPageTest.clickTab;
import static com.fenronia.bimo.study.StudyPageTest.openRecord;
import static com.fenronia.bimo.study.StudyPageTest.shownTab;
import static com.fenronia.bimo.study.StudyPageTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.Screens;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.TestServer;
import com.fenronia.bimo.data.entity.BimoWriteMap;
import com.fenronia.bimo.data.entity.WordRecordResult;
import com.fenronia.bimo.ui.activity.study.ScoreActivity;
import com.fenronia.bimo.ui.fragment.StudyActivity;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** Photo score: pick a photo, compress, crop square, compare with the word's image, then the score screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoScoreTest {

    @Test
    public void pickedPhotoIsCroppedScoredUploadedAndShared() throws Exception {
        String userId = signIn("T1001");
        // Write access is granted before the photo flow, which works with image files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StudyActivity study = openRecord("1001");
        // Tab 3 holds the camera image, the score and the photo buttons used below.
        clickTab(study, 3);
        ImageView shot = shownTab(study).getView().findViewById(R.id.img_camera_view);
        // The record's stored picture loads asynchronously, and the scoring below needs it in
        // place as a bitmap.
        Screens.until("the record's own picture", () -> shot.getDrawable() instanceof BitmapDrawable);
        // The record's own picture scores as it is, before any new photo.
        Screens.until("the score of the record's picture", () -> {
            shownTab(study).getView().findViewById(R.id.btn_score_view).performClick();
            return shadowOf(study).peekNextStartedActivity() != null;
        });
        // Taking the score intent off the queue here keeps it from being mistaken for the picker
        // or crop starts later.
        assertEquals(ScoreActivity.class.getName(), shadowOf(study).getNextStartedActivity().getComponent().getClassName());
        shownTab(study).getView().findViewById(R.id.btn_photo_view).performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn_selectpic_view).performClick();
        // Choosing to pick a picture closes the choice dialog before the picker starts.
        assertFalse(choose.isShowing());

        // The picker intent is kept as the request that the fake result below answers.
        Intent pick = shadowOf(study).getNextStartedActivity();
        File photo = new File(study.getCacheDir(), "written.png");
        // The test photo is 400 by 300 pixels of white with one 30-pixel stroke from x 100 to 300
        // at y 150, saved as a lossless PNG in the cache directory.
        Bitmap written = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        written.eraseColor(Color.WHITE);
        Paint ink = new Paint();
        ink.setStrokeWidth(30);
        new Canvas(written).drawLine(100, 150, 300, 150, ink);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            written.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked photo comes back as a file Uri, as a gallery would return it, and that starts
        // the crop screen.
        shadowOf(study).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Activity crop = Screens.next(study);
        assertTrue(crop instanceof UCropActivity);
        crop.findViewById(android.R.id.button1).performClick();
        // The crop's result code and data are handed back to the study screen, with the crop's own
        // intent as the request.
        shadowOf(study).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The square crop keeps the shorter side: 400×300 becomes 300×300. The height is checked
        // on the next line.
        Screens.until("the cropped photo", () -> ((BitmapDrawable) shot.getDrawable()).getBitmap().getWidth() == 300);
        assertEquals(300, ((BitmapDrawable) shot.getDrawable()).getBitmap().getHeight());
        ImageView word = shownTab(study).getView().findViewById(R.id.img_url_view);
        // The new photo and the word's image must both be shown, with the photo's right edge at or
        // left of the word's left edge.
        Screens.until("the word's picture beside the photo", () -> word.isShown() && shot.isShown() && shot.getRight() <= word.getLeft());

        // Scoring waits for the word's own image as well: tap until the score screen opens.
        Screens.until("the score screen", () -> {
            shownTab(study).getView().findViewById(R.id.btn_score_view).performClick();
            return shadowOf(study).peekNextStartedActivity() != null;
        });
        ScoreActivity score = (ScoreActivity) Screens.next(study);
        String value = text(score, R.id.text_score_view);
        double points = Double.parseDouble(value);
        String tip = text(score, R.id.text_tip_view);
        // Below 60 and at 90 or above, each has one fixed tip. In between any tip passes here, and
        // the next line only requires it not to be empty.
        assertEquals(points < 60 ? "不忍直视啊，还需要多多练习啊！" : points >= 90 ? "哇塞，你好厉害啊，你离书法大家越来越近啦！" : tip, tip);
        assertFalse(tip.isEmpty());

        // The upload is asynchronous, so the server is polled until its first score equals the
        // shown score rounded, e.g. 72.6 gives "73".
        TestServer.<WordRecordResult>askUntil(r -> PresenterCache.getInstance().getFileApi(Activity.class)
                .fetchWriteRecords(map("user_id", userId, "word_id", "1001"), r), w -> String.valueOf(Math.round(points)).equals(w.getFirstScore()));
        // Page 1 with an empty key lists the user's write records; the newest record's image URL
        // must point into the upload area.
        List<BimoWriteMap> records = TestServer.ask(r -> PresenterCache.getInstance().getFileApi(Activity.class)
                .fetchWriteMaps(map("user_id", userId, "key", "", "page", "1"), r));
        assertTrue(records.get(0).getListRecord().get(0).getImageUrl().contains("upload/record_"));

        score.findViewById(R.id.btn_share_view).performClick();
        // Share opens a popup window on the application rather than a new screen.
        assertTrue("the share board", shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
