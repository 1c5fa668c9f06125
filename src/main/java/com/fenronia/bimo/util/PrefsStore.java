/*
 * Thin wrappers over one private SharedPreferences file. Each getter supplies a default for a key
 * that was never written, and each setter writes with apply.
 */
package com.fenronia.bimo.util;

import android.content.Context;
import android.content.SharedPreferences;

/** Settings kept across launches: remembered login, first-launch and first-scan flags. */
public class PrefsStore {
    private static final String FILE = "bimo_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String getPhoneNumber(Context context) {
        // An empty string when no phone has been saved.
        return prefs(context).getString("phone", "");
    }

    public static void savePhoneNumber(Context context, String phone) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        prefs(context).edit().putString("phone", phone).apply();
    }

    public static String getPassword(Context context) {
        return prefs(context).getString("password", "");
    }

    public static void savePassword(Context context, String password) {
        prefs(context).edit().putString("password", password).apply();
    }

    public static boolean getFirstScan(Context context) {
        return prefs(context).getBoolean("firstScan", true);
    }

    public static void setFirstScan(Context context, boolean firstScan) {
        prefs(context).edit().putBoolean("firstScan", firstScan).apply();
    }

    public static void setGuideState(Context context, boolean shown) {
        prefs(context).edit().putBoolean("guide", shown).apply();
    }

    public static boolean isFirstLogin(Context context) {
        // True until markNotFirstLogin runs; no method of this class sets it back to true.
        return prefs(context).getBoolean("firstLogin", true);
    }

    public static void markNotFirstLogin(Context context) {
        prefs(context).edit().putBoolean("firstLogin", false).apply();
    }
}
