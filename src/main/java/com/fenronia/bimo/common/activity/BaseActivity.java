package com.fenronia.bimo.common.activity;

import android.support.v7.app.AppCompatActivity;

import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.RequestHelper;
import com.fenronia.bimo.util.DialogManager;

/**
 * Base of every screen: releases the requests, presenters and dialogs tied to it when destroyed.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy. Requests and presenters are keyed by this screen's class,
        // not by the instance.
        RequestHelper.getNetClient().cancelByClass(getClass());
        PresenterCache.getInstance().removePresenters(getClass());
        DialogManager.remove(this);
        super.onDestroy();
    }
}
