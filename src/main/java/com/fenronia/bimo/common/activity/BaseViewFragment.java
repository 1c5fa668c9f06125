/*
 * Builds the fragment's view the same way as the activity template: the shared layout, plus an
 * optional title bar whose back button calls onTitleLeftClick. The init hooks run in
 * onViewCreated, after onCreateView has returned the root, so they can find views.
 * switchChildFragment keeps one visible child in the child fragment manager and tracks it in
 * currentChild.
 */
package com.fenronia.bimo.common.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.fenronia.bimo.R;
import com.fenronia.bimo.common.title.TitleBarHolder;

/**
 * Fragment template: the title bar of {@link #getTitleType()} above a content frame; once the view
 * exists, initParams, initViews, initData and initListeners run in that order.
 */
public abstract class BaseViewFragment extends BaseFragment {
    private ViewGroup contentView;
    private TitleBarHolder titleBar;
    /**
     * The child last shown by switchChildFragment; null until the first switch.
     */
    private Fragment currentChild;

    public abstract void initParams();

    public abstract void initViews();

    public abstract void initData();

    public abstract void initListeners();

    public abstract TitleBarHolder.TitleStyle getTitleType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, because the framework adds the returned
        // root itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.common_base_view, container, false);
        contentView = root.findViewById(R.id.common_base_content);
        TitleBarHolder.TitleStyle style = getTitleType();
        if (style != null && style != TitleBarHolder.TitleStyle.none) {
            // Subclasses override onTitleLeftClick to change what the back button does.
            titleBar = new TitleBarHolder(root, style, this::onTitleLeftClick);
        }
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initParams();
        initViews();
        initData();
        initListeners();
    }

    /** The title bar's back button: finishes the host. */
    protected void onTitleLeftClick(View v) {
        getActivity().finish();
    }

    public void setContentLayout(int layoutRes) {
        // contentView is set only in onCreateView, so call this from initViews or later.
        getLayoutInflater().inflate(layoutRes, contentView, true);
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
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows fragment in the container, hiding the one shown before; each is added once. */
    public void switchChildFragment(Fragment fragment, int containerId, String tag) {
        // Switching to the child already shown does nothing.
        if (fragment == currentChild) {
            return;
        }
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (currentChild != null) {
            transaction.hide(currentChild);
        }
        // The tag lookup decides between add and show, so a tag must always go with the same
        // fragment instance. For example, A→B→A first adds A, then hides A and adds B, then hides
        // B and shows A.
        if (getChildFragmentManager().findFragmentByTag(tag) == null) {
            transaction.add(containerId, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
        // Recorded right away even though the commit is applied later, so a quick second call
        // compares against this child.
        currentChild = fragment;
    }
}
