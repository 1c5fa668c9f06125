/*
 * Shows the invite guide layout with a single confirm button and no title bar. Tapping the button
 * stores false for the first-scan flag in PrefsStore and then closes the screen.
 */
package com.fenronia.bimo.ui.activity.user;

import android.widget.Button;

import com.fenronia.bimo.R;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;

public class InviteGuideScanActivity extends BaseViewActivity {
    Button gotItButton;
    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.dialog_invite_guide);
        gotItButton = findViewById(R.id.gotit);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {
        gotItButton.setOnClickListener(view ->{
            // The flag is written before finish() is called, so the value is stored before the
            // activity goes away.
            PrefsStore.setFirstScan(InviteGuideScanActivity.this,false);
            finish();
        });
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        // Returns null where the other screens here return backtitle.
        return null;
    }
}
