/*
 * Reads this app's own package info through the Context from MyApplication and returns its version
 * name or code; each call queries the PackageManager again.
 */
package com.fenronia.bimo.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fenronia.bimo.MyApplication;

/** The installed app's version. */
public class ApkInstaller {

    private static PackageInfo packageInfo() {
        Context context = MyApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException for the app's own package is rethrown unchecked, so callers
            // need no try block.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName() {
        return packageInfo().versionName;
    }

    public static int getVersionCode() {
        return packageInfo().versionCode;
    }
}
