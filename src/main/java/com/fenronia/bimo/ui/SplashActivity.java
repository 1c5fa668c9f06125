package com.fenronia.bimo.ui;

import android.os.Bundle;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseActivity;
import com.fenronia.bimo.presenter.LoadMoreView;
import com.fenronia.bimo.presenter2.SplashPresenterImpl;
import com.fenronia.bimo.view.HeaderView;

/** The launcher: goes on to the main screen (session) or the login screen; 3 s on first launch
 * unless skipped. */
public class SplashActivity extends BaseActivity implements HeaderView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        LoadMoreView presenter = new SplashPresenterImpl(this);
        // The route is chosen first. scheduleJump and jumpNow then act on the same presenter.
        presenter.chooseRoute();
        presenter.scheduleJump();
        // The skip button is wired only after the timed jump is already scheduled.
        findViewById(R.id.splash_skip).setOnClickListener(v -> presenter.jumpNow());
    }
}
