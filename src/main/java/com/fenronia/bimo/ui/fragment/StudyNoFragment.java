/*
 * Fills the base fragment's content area with study_no_pager under a back-style title. Its param,
 * data and listener hooks are empty, so the page keeps no state.
 */
package com.fenronia.bimo.ui.fragment;

import android.view.View;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.activity.BaseViewFragment;
import com.fenronia.bimo.common.title.TitleBarHolder;
import com.fenronia.bimo.ui.MainActivity;

/**
 * Placeholder study page; both back paths return to the home tab and assume the host is
 * MainActivity.
 */
public class StudyNoFragment extends BaseViewFragment {
    @Override
    public void initParams() {

    }

    @Override
    public void initViews() {
        setTitleText("学习");
        setContentLayout(R.layout.study_no_pager);

        // The lookup works only after setContentLayout has inflated the layout into this
        // fragment's view.
        View btnBack = getView().findViewById(R.id.btn_back_view);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHomeTab();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }

    @Override
    public TitleBarHolder.TitleStyle getTitleType() {
        return TitleBarHolder.TitleStyle.backtitle;//返回样式
    }

    @Override
    protected void onTitleLeftClick(View button) {
        ((MainActivity) getActivity()).showHomeTab();
    }
}
