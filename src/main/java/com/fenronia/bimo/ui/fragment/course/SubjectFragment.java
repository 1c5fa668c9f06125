/*
 * Subclasses give a layout and four hooks; the base inflates the layout and calls the hooks on it
 * before the view is returned.
 */
package com.fenronia.bimo.ui.fragment.course;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the course tabs: inflates getLayoutId(), then initView, initData, setListener and
 * inialize run in that order.
 */
public abstract class SubjectFragment extends Fragment {
    protected Context context;

    protected abstract int getLayoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void setListener();

    protected abstract void inialize();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so context is already set in every hook.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false: container only supplies layout params, and the fragment manager
        // adds the returned view itself.
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view);
        initData();
        setListener();
        inialize();
        return view;
    }
}
