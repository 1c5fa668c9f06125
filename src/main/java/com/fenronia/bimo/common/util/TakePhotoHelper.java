package com.fenronia.bimo.common.util;

import android.net.Uri;
import android.os.Environment;

import com.jph.takephoto.app.TakePhoto;

import java.io.File;

/** Starts a TakePhoto pick: the camera into a new file under temp/, or the gallery. */
public class TakePhotoHelper {

    public void pickFromCapture(TakePhoto takePhoto) {
        // Named by the current milliseconds; the folder is created first so the camera can write
        // there.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        takePhoto.onPickFromCapture(Uri.fromFile(file));
    }

    public void pickFromGallery(TakePhoto takePhoto) {
        takePhoto.onPickFromGallery();
    }
}
