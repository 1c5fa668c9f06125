package com.fenronia.bimo.navigation.action;

import android.content.Context;

/**
 * Implementations may need an Activity as the Context, since the Navigator calls they make cast
 * it.
 */
public interface NavigationAction {
    /**
     * Navigate to selected object
     */
    void execute(Context context);
}
