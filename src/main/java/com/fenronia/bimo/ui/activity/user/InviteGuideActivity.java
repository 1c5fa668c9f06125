/*
 * Static screen that shows the invite-code usage guide layout under a back-arrow title bar. It
 * reads no parameters, loads no data and binds no listeners.
 */
package com.fenronia.bimo.ui.activity.user;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder;

public class InviteGuideActivity extends BaseViewActivity {
    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        // All guide text comes from this layout, and nothing in it is filled in at runtime.
        setContentLayout(R.layout.activity_invite_guide);
    }

    @Override
    public void initData() {
        setTitle("邀请码使用说明");
    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;
    }
}
