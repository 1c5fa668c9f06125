// Stand-in for Umeng share (com.umeng.socialize, not served): no platform app is installed here, so no share ever waits for an activity result or saved state.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) instance = new UMShareAPI();
        return instance;
    }

    /**
     * Always false here, unlike Umeng, which checks the device.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return false;
    }

    /** Results of platform apps: none was started, so none is pending. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Saves the pending share across recreation: there never is one. */
    public void onSaveInstanceState(Bundle outState) {
    }
}
