// Stand-in for TakePhoto 4.x (com.jph.takephoto, not served): picks a picture with the camera or from the gallery and hands back its file.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;

public interface TakePhoto {
    /** Takes a picture with the camera app into the file of outPutUri (a file: Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Picks one picture from the gallery; it is copied to the cache. */
    void onPickFromGallery();

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void permissionNotify(PermissionManager.TPermissionType type);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
