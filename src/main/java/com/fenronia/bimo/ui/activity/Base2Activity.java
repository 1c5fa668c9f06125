/*
 * Tears down per-screen work when the activity is destroyed: network requests and cached
 * presenters keyed by the activity's class, its dialogs, and every pending HttpManager request,
 * all before the superclass's onDestroy runs.
 */
package com.fenronia.bimo.ui.activity;

import android.support.v7.app.AppCompatActivity;

import com.fenronia.bimo.util.DialogManager;
import cn.lannoren.net.HttpManager;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.RequestHelper;

public class Base2Activity extends AppCompatActivity{

    @Override
    protected void onDestroy() {
        // cancel netWrok request when activity destroy
        RequestHelper.getNetClient().cancel(this.getClass());

        // remove P when activity destroy
        PresenterCache.getInstance().removePresenters(this.getClass());

        DialogManager.remove(this);
        HttpManager.getInstance().cancelAll();

        super.onDestroy();
    }
}
