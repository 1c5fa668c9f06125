/*
 * Builds every screen from the shared common_base_view layout: an optional title bar goes in at
 * the top, and subclass views go into the frame common_base_content. onCreate fixes the order of
 * setup, so initPreContent runs before setContentView and the four init hooks run after it, when
 * views can be found. The other helpers act on the frame and title bar kept from onCreate.
 */
package com.fenronia.bimo.common.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.title.TitleBarHolder;

/**
 * Screen template: extras, {@link #initPreContent()}, status-bar tint, the title bar of
 * {@link #getTitleType()} above a content frame, then initParams, initViews, initData and
 * initListeners.
 */
public abstract class BaseViewActivity extends BaseActivity {
    protected Bundle extras;
    protected Dialog confirmDialog;
    /**
     * Subclasses can clear this in initPreContent to keep the system status-bar colour, because it
     * is read just after that hook.
     */
    protected boolean statusBarTintEnabled = true;
    private ViewGroup contentView;
    /**
     * Null when getTitleType gives null or none; the title setters then do nothing.
     */
    private TitleBarHolder titleBar;

    public abstract void initParams();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract TitleBarHolder.TitleStyle getTitleType();

    /** Runs before any content is set: window features and flags go here. */
    protected void initPreContent() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the starting Intent carried no extras.
        extras = getIntent().getExtras();
        initPreContent();
        // setStatusBarColor exists from API 21, so older devices keep their default bar.
        if (statusBarTintEnabled && Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color));
        }
        ViewGroup root = (ViewGroup) getLayoutInflater().inflate(R.layout.common_base_view, null);
        contentView = root.findViewById(R.id.common_base_content);
        TitleBarHolder.TitleStyle style = getTitleType();
        if (style != null && style != TitleBarHolder.TitleStyle.none) {
            // The title bar's back button finishes this screen.
            titleBar = new TitleBarHolder(root, style, v -> finish());
        }
        // The content view is set before the init hooks run, so initViews can look up views and
        // fill the frame.
        setContentView(root);
        initParams();
        initViews();
        initData();
        initListeners();
    }

    /**
     * Appends the layout's views to the content frame; calling it twice adds both layouts.
     */
    public void setContentLayout(int layoutRes) {
        getLayoutInflater().inflate(layoutRes, contentView, true);
    }

    public View getContentView() {
        return contentView;
    }

    public void setTitle(String title) {
        if (titleBar != null) {
            titleBar.setTitle(title);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * bundle may be null, in which case the Intent carries no extras.
     */
    public void openActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivity(Class<?> clazz) {
        openActivity(clazz, null);
    }

    /** Adds the fragment into the content frame. */
    public void addFragment(Fragment fragment) {
        // Adds the fragment without a tag and without hiding fragments already in the frame;
        // commit is applied later, not at once.
        getSupportFragmentManager().beginTransaction().add(R.id.common_base_content, fragment).commit();
    }
}
