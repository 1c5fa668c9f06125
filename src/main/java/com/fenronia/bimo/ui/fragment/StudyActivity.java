/*
 * Hosts a study page for one write record, which arrives as a parcelable under "value" in the
 * extras. initParams reads the record and registers a receiver for the system close-dialogs
 * broadcast. initViews then fetches the word summary. Once that succeeds, the word is stored in
 * the session and the StudyFragment is added; otherwise the activity finishes. Key presses go to a
 * single registered KeyDownListener, and home-key events reach a listener through the receiver,
 * which onDestroy unregisters.
 */
package com.fenronia.bimo.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BimoWriterecord;
import com.fenronia.bimo.data.entity.SummaryInfo;
import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.receiver.HomeWatcherReceiver;
import com.fenronia.bimo.util.UserSession;

import java.util.HashMap;
import java.util.Map;

/**
 * 学习Activity
 */
public class StudyActivity extends BaseViewActivity {

    /**
     * Comes from the launching intent and supplies the word id for the summary request.
     */
    public BimoWriterecord writeRecord;
    StudyFragment fragment;
    /**
     * Holds one listener at a time, and a later call to setOnKeyDownListener replaces it.
     */
    private KeyDownListener keyDownListener;

    //home
    private HomeWatcherReceiver homeWatcher = null;

    public static interface KeyDownListener {

        public void onKeyEvent(int keyCode, KeyEvent event);

    }

    public void setOnKeyDownListener(KeyDownListener listener) {
        this.keyDownListener = listener;
    }

    /**
     * The listener is attached only if the receiver was already registered in initParams; calls
     * made earlier are ignored.
     */
    public void setOnHomeKeyDownListener(HomeWatcherReceiver.HomeKeyListener listener) {
        if (homeWatcher != null) {
            homeWatcher.setOnHomeKeyDownListener(listener);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterHomeWatcher(this);
        super.onDestroy();
    }

    private void registerHomeWatcher(Context context) {
        homeWatcher = new HomeWatcherReceiver();
        // ACTION_CLOSE_SYSTEM_DIALOGS is broadcast by the system when the home key is pressed, as
        // well as when system dialogs close.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeWatcher, filter);
    }

    private void unregisterHomeWatcher(Context context) {
        // Unregisters only when a receiver exists.
        if (homeWatcher != null)
            context.unregisterReceiver(homeWatcher);
    }


    int pageIndex = 0;
    public User wordEntity;


    @Override
    public void initParams() {
        // The extras must hold the record under "value"; loadWordDetail reads its word id right
        // away.
        writeRecord = extras.getParcelable("value");

        registerHomeWatcher(this);
    }

    @Override
    public void initViews() {

        loadWordDetail();

    }

    private void loadWordDetail() {


        Map<String, String> mParams = new HashMap<>();
        // The word id and the session user id are sent under the keys "id" and "userId".
        mParams.put("id", writeRecord.getWordId());
        mParams.put("userId", UserSession.getInstance().getUserId(this));

        PresenterCache.getInstance()
                .getFileApi(StudyActivity.class)
                .fetchSummary(mParams, new BaseApiObserver<SummaryInfo>(this) {
                    @Override
                    public void onSuccess(SummaryInfo summary) {

                        wordEntity = summary.getWordEntity();
                        // The fragment exists only after a successful response; a refused word
                        // (no word entity) closes the page. Until then the fragment field is null.
                        if (wordEntity == null) {
                            finish();
                            return;
                        }
                        UserSession.getInstance().setUser(summary.getWordEntity());

                        fragment = new StudyFragment();
                        addFragment(fragment);
                    }
                });


    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    @Override
    public void finish() {

        // The activity is finished first, and then the fragment's onDestroy is called directly.
        // Any exception, including the one thrown when fragment is still null, is ignored.
        super.finish();
        try {
            fragment.onDestroy();
            System.gc();
            System.runFinalization();
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener is only set once the fragment exists
        if (keyDownListener != null) {
            keyDownListener.onKeyEvent(keyCode, event);
        }
        // The listener only observes the key. The default handling still runs, so back still
        // closes the activity unless another handler consumes it.
        return super.onKeyDown(keyCode, event);
    }
}
