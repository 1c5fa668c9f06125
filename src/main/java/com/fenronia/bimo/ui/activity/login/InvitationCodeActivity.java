/*
 * Shows a fixed invitation-code screen under a back-style title bar, with no presenter, data
 * loading or listeners of its own.
 */
package com.fenronia.bimo.ui.activity.login;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder.TitleStyle;

public class InvitationCodeActivity extends BaseViewActivity{

    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_invitation_code);
        setTitle("邀请码");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleStyle getTitleType() {
        return TitleStyle.backtitle;
    }
}
