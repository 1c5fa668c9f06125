/*
 * Decides where the app goes after the splash screen and, on the first launch only, goes there
 * after a 3-second delay. chooseRoute stores a LoginAction or a MainUpdateAction in ServiceHolder,
 * depending on whether the user is logged in. scheduleJump posts a delayed message, and the
 * handler then runs whatever action ServiceHolder holds at that moment. cancelJump drops the
 * pending message, so chooseRoute must run before the message fires.
 */
package com.fenronia.bimo.presenter2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.fenronia.bimo.presenter.RefreshListView;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.ServiceHolder;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.navigation.action.LoginAction;
import com.fenronia.bimo.navigation.action.MainUpdateAction;
import com.fenronia.bimo.view.HeaderView;

public class DelaySplashPresenterImpl implements RefreshListView {
    private final int WHAT_JUMP = 1;

    /**
     * Because dispatchMessage is overridden, every message this handler receives runs the stored
     * action, whatever its what code is.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            ServiceHolder.getProvider().execute(context);
            handler.removeMessages(WHAT_JUMP);
        }
    };
    private HeaderView view;
    private Context context;

    public DelaySplashPresenterImpl(HeaderView view) {
        this.view = view;
        context = (Activity) view;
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
        // isFirstLaunch clears the first-login flag as it reads it, so the delayed jump is posted
        // only on the first launch and later calls post nothing.
        if (isFirstLaunch()) {
            handler.sendEmptyMessageDelayed(WHAT_JUMP, 3000);
        }
    }

    @Override
    public void cancelJump() {
        if (handler.hasMessages(WHAT_JUMP)) {
            handler.removeMessages(WHAT_JUMP);
        }
    }

    @Override
    public boolean isFirstLaunch() {
        // The read and the clear happen in one call, so a second call on the same install returns
        // false.
        boolean firstLogin = PrefsStore.isFirstLogin(context);
        if (firstLogin) {
            PrefsStore.markNotFirstLogin(context);
        }
        return firstLogin;
    }

}
