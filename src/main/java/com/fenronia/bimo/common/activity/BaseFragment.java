/*
 * Base fragment that stores its host as an Activity on attach; the cast requires the attaching
 * Context to be an Activity.
 */
package com.fenronia.bimo.common.activity;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    /** The host, set when attached. */
    protected Activity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }
}
