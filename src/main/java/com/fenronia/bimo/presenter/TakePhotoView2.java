/*
 * Declares what a screen offers to take or pick photos through TakePhoto, forwarding permission
 * and activity results.
 */
package com.fenronia.bimo.presenter;

import android.content.Intent;

import com.jph.takephoto.app.TakePhoto;

public interface TakePhotoView2 {

    TakePhoto getTakePhoto();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void pickFromCamera();

    void pickFromGallery();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
