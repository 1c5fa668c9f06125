/*
 * Chooses the post-splash destination the same way as the delayed variant. On the first launch it
 * waits 3 seconds; on any later launch it goes at once. The handler holds the activity through a
 * WeakReference, so a pending message does not keep a closed activity alive, and if the activity
 * is gone the message does nothing. jumpNow runs the stored action immediately and cancels the
 * pending message, so chooseRoute must have set a provider before either call.
 */
package com.fenronia.bimo.presenter2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenronia.bimo.common.activity.BaseActivity;
import com.fenronia.bimo.presenter.LoadMoreView;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.ServiceHolder;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.navigation.action.LoginAction;
import com.fenronia.bimo.navigation.action.MainUpdateAction;
import com.fenronia.bimo.view.HeaderView;

import java.lang.ref.WeakReference;

public class SplashPresenterImpl implements LoadMoreView {
    private final static int WHAT_JUMP = 1;
    private HeaderView view;
    private Context context;
    private ActivityHandler handler;

    public SplashPresenterImpl(HeaderView view) {
        this.view = view;
        context = (Activity) view;
        // The view must be a BaseActivity for this cast to succeed.
        handler = new ActivityHandler((BaseActivity) context);
    }

    public static class ActivityHandler extends Handler {
        private WeakReference<BaseActivity> activityRef;

        public ActivityHandler(BaseActivity activity) {
            activityRef = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // When the activity has already been collected, the message is dropped without running
            // the action.
            if (null != activityRef.get()) {
                ServiceHolder.getProvider().execute(activityRef.get());
                removeMessages(WHAT_JUMP);
            }
        }
    }

    @Override
    public void chooseRoute() {
        if (UserSession.getInstance().isLoggedIn(context)) {
            ServiceHolder.setProvider(new MainUpdateAction());
        } else {
            ServiceHolder.setProvider(new LoginAction());
        }
    }

    @Override
    public void scheduleJump() {
        // Later launches run the action at once, so ServiceHolder must already hold a provider
        // from chooseRoute.
        if (isFirstLaunch()) {
            handler.sendEmptyMessageDelayed(WHAT_JUMP, 3000);
        } else {
            ServiceHolder.getProvider().execute(context);
        }
    }

    @Override
    public void jumpNow() {
        // The pending message is cancelled after the action runs, so the delayed jump cannot run
        // it a second time.
        ServiceHolder.getProvider().execute(context);
        if (handler.hasMessages(WHAT_JUMP)) {
            handler.removeMessages(WHAT_JUMP);
        }
    }

    @Override
    public boolean isFirstLaunch() {
        // Reading clears the flag, so only the first call on an install returns true.
        boolean firstLogin = PrefsStore.isFirstLogin(context);
        if (firstLogin) {
            PrefsStore.markNotFirstLogin(context);
        }
        return firstLogin;
    }
}
