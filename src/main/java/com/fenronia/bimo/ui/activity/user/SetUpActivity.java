/*
 * Settings screen with rows for about-us, version check, cache clearing, logout and changing the
 * phone number. Views are looked up in initViews and listeners are attached in initListeners.
 * Every row goes through the single onClick switch, which chooses by view id. Version checking and
 * logout go to the presenter; the other rows act directly through Navigator or CacheManager. The
 * phone number shown is re-read from PrefsStore on each onResume, so it is current again after
 * returning from the phone-change flow.
 */
package com.fenronia.bimo.ui.activity.user;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.image.RequestManager;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.presenter.LoadingView2;
import com.fenronia.bimo.presenter.impl.SetUpPresenter;
import com.fenronia.bimo.util.CacheManager;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.view.MarkerView;

public class SetUpActivity extends BaseViewActivity implements View.OnClickListener, MarkerView {
    View aboutUsView;
    View logoutView;
    View versionUpdateView;

    private LinearLayout clearCacheView;
    private TextView cacheSizeText;
    /**
     * Typed as LoadingView2 but built as a SetUpPresenter in initParams; onClick needs it set
     * before the version or logout row is tapped.
     */
    private LoadingView2 presenter;
    private RelativeLayout phoneLayout; //更换手机号

    private TextView phoneText;
    /**
     * Last number read in onResume; it is the value passed to the phone-change screen.
     */
    private String phone;




    @Override
    public void initParams() {
        presenter = new SetUpPresenter(this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_setup);
        setTitle("设置");

        aboutUsView = findViewById(R.id.aboutus_view);
        logoutView = findViewById(R.id.logout_view);
        versionUpdateView = findViewById(R.id.version_update);
        clearCacheView = (LinearLayout) findViewById(R.id.clear_cache);
        cacheSizeText = (TextView) findViewById(R.id.cache_size);
        phoneLayout = (RelativeLayout) findViewById(R.id.rl_phone);
        phoneText = (TextView) findViewById(R.id.tv_phone);



    }

    @Override
    public void initData() {
        // Fills the cache label once at start; after that it is refreshed only after a clear.
        refreshCacheSize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading here rather than in initData means a number changed elsewhere appears when this
        // screen returns to the front.
        phone = PrefsStore.getPhoneNumber(SetUpActivity.this);
        phoneText.setText(phone);

    }

    @Override
    public void initListeners() {
        aboutUsView.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        versionUpdateView.setOnClickListener(this);
        clearCacheView.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);//更换手机号
    }


    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.aboutus_view: // 关于我们
                Navigator.openAboutUs(this);
                break;
            case R.id.version_update: // 版本更新
                // The version-update row is wired to checkVersion on the presenter.
                presenter.checkVersion();
                break;
            case R.id.clear_cache: // 清除缓存
                // Both the stored cache and the request manager's requests are cleared before the
                // size is measured again, so the label shows the size after clearing.
                CacheManager.clearCache(this);
                RequestManager.getInstance().clearRequests();
                refreshCacheSize();
                break;
            case R.id.logout_view:
                // Logout is routed through the presenter.
                presenter.logout();
                break;
            case R.id.rl_phone://更换手机号
                Navigator.openPhone(SetUpActivity.this,phone);
                break;
            default:
                break;
        }
    }

    /**
     * Writes the label as 清除缓存(size). Any exception while measuring the cache is caught and
     * printed, and the label keeps its previous text.
     */
    private void refreshCacheSize() {
        try {
            cacheSizeText.setText("清除缓存(" + CacheManager.getTotalCacheSize(this) + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
