/*
 * Shows a help screen under a back-arrow title bar, with one tappable text entry that opens the
 * invite-code guide through Navigator. The listener set in initListeners is attached to the view
 * looked up in initViews, so initViews has to run first.
 */
package com.fenronia.bimo.ui.activity.user;

import android.widget.TextView;

import com.fenronia.bimo.R;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;

public class HelpActivity extends BaseViewActivity {

    private TextView tv_invitecode_user_guide;

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_help);

        tv_invitecode_user_guide = findViewById(R.id.invitecode_user_guide);
    }

    @Override
    public void initData() {
        setTitle("帮助");
    }

    @Override
    public void initListeners() {
        // Navigator gets this activity as the context to open the guide from.
        tv_invitecode_user_guide.setOnClickListener(v -> Navigator.openInviteGuide(HelpActivity.this));
    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }
}
