package com.fenronia.bimo.util;

import com.fenronia.bimo.navigation.action.NavigationAction;

/** Holds where the app goes next (login or main). */
public class ServiceHolder {
    private static NavigationAction provider;

    public static void setProvider(NavigationAction action) {
        provider = action;
    }

    public static NavigationAction getProvider() {
        // Null until setProvider is called. The last value set wins.
        return provider;
    }
}
