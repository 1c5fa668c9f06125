package com.fenronia.bimo.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.User;
import com.fenronia.bimo.presenter.PayView;
import com.fenronia.bimo.presenter2.MainPresenterImpl;
import com.fenronia.bimo.receiver.HomeWatcherReceiver;
import com.fenronia.bimo.ui.activity.MainTabController;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.view.TabView;

import java.util.List;

/**
 * The main screen: tabs home (with study), course and my. Checks the version when opened with
 * "isUpdate", and opens the school select when the signed-in user has no school info.
 */
public class MainActivity extends BaseViewActivity implements TabView {
    /** The word last scanned. */
    public User scannedWord;
    private MainTabController tabs;
    private PayView presenter;
    private KeyDownListener keyDownListener;
    private HomeWatcherReceiver homeWatcher;

    public interface KeyDownListener {
        void onKeyEvent(int keyCode, KeyEvent event);
    }

    public void setOnKeyDownListener(KeyDownListener listener) {
        keyDownListener = listener;
    }

    public void setOnHomeKeyDownListener(HomeWatcherReceiver.HomeKeyListener listener) {
        // homeWatcher is only assigned in initParams, so this must not be called before initParams
        // has run.
        homeWatcher.setOnHomeKeyDownListener(listener);
    }

    @Override
    public void initParams() {
        presenter = new MainPresenterImpl(this);
        tabs = new MainTabController(this);
        homeWatcher = new HomeWatcherReceiver();
        // Registered here and unregistered in onDestroy. The two must stay paired, or the receiver
        // outlives the screen or unregisterReceiver throws.
        registerReceiver(homeWatcher, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_main);
        // Index 0 follows the tab bar order used in initListeners, where child 0 opens home.
        tabs.selectTab(0);
    }

    @Override
    public void initData() {
        // extras may be null. A missing "isUpdate" flag reads as false, so the version is then not
        // checked.
        if (extras != null && extras.getBoolean("isUpdate")) {
            presenter.checkVersion();
        }
        presenter.hidePayLoading();
    }

    @Override
    public void initListeners() {
        ViewGroup tabBar = findViewById(R.id.main_ll_tab);
        // Tabs are taken by child position, so the layout must keep home, course and my in that
        // order.
        tabBar.getChildAt(0).setOnClickListener(v -> tabs.showHome());
        tabBar.getChildAt(1).setOnClickListener(v -> tabs.showCourse());
        tabBar.getChildAt(2).setOnClickListener(v -> tabs.showMy());
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.none;
    }

    /** Shows the study page of the scanned word, or the "no study" page when the scan gave none. */
    public void showStudyDetail() {
        if (scannedWord == null) {
            tabs.showStudyNo();
        } else {
            tabs.showStudy();
        }
    }

    /** Reloads the study page with the current word. */
    public void refreshStudy() {
        // With no scanned word nothing is reloaded, whereas showStudyDetail shows the no-study
        // page.
        if (scannedWord != null) {
            tabs.refreshStudy();
        }
    }

    /** Back from the study page: home. */
    public void showHomeTab() {
        tabs.showHome();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyDownListener != null) {
            keyDownListener.onKeyEvent(keyCode, event);
        }
        // The listener only observes the key. The default handling always runs afterwards,
        // whatever the listener does.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so whether back leaves the screen depends entirely
        // on handleBackPress.
        tabs.handleBackPress();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(homeWatcher);
        super.onDestroy();
    }

    /** The signed-in user has no school info. */
    @Override
    public void showLoadingTab() {
        Navigator.openSchoolSelect(this);
    }

    // The area lists and the school submit are handled by the school select screen itself.
    @Override
    public void onSchoolSubmitted() {
    }

    @Override
    public void showProvinces(List<AreaItem2> list) {
    }

    @Override
    public void showCities(List<AreaItem2> list) {
    }

    @Override
    public void showCounties(List<AreaItem2> list) {
    }

    @Override
    public void showEmptyTab() {
    }
}
