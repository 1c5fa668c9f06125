/*
 * Shows a static about screen with a back-style title bar, filling one text view with the app's
 * version name.
 */
package com.fenronia.bimo.ui.activity.user;

import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.common.util.ApkInstaller;

public class AboutUsActivity extends BaseViewActivity {
    private TextView versionText;
    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_about_us);
        versionText = (TextView) findViewById(R.id.version);
        setTitle("关于我们");
    }

    @Override
    public void initData() {
        // The version name from ApkInstaller fills the %s slot of the fixed label, so the label
        // always matches the installed build.
        versionText.setText(String.format("云帆书院App%s版本", ApkInstaller.getVersionName()));
    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }
}
