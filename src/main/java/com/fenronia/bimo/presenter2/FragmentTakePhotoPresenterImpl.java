/*
 * Links a fragment that is also an UploadView to the TakePhoto library. getTakePhoto builds the
 * library object once and wraps it so that each of its calls first goes through invoke for a
 * permission check. When invoke reports WAIT, it keeps the request, and onRequestPermissionsResult
 * hands that request back to the library once the user answers. The pick methods pass the
 * takePhoto field as it stands, so getTakePhoto must have run before either of them. takeSuccess
 * then checks the picked file.
 */
package com.fenronia.bimo.presenter2;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.fenronia.bimo.common.util.TakePhotoHelper;
import com.fenronia.bimo.presenter.TakePhotoView2;
import com.fenronia.bimo.view.UploadView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

/**
 * Photo presenter for a fragment: pickFromCamera takes a picture with the camera, pickFromGallery
 * picks from the gallery, and a picked file that exists goes to the view.
 */
public class FragmentTakePhotoPresenterImpl implements TakePhotoView2, TakePhoto.TakeResultListener, InvokeListener {

    private TakePhotoHelper helper = new TakePhotoHelper();
    private UploadView view;
    private Fragment fragment;

    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    public FragmentTakePhotoPresenterImpl(UploadView view) {
        this.view = view;
        // The cast throws ClassCastException when the view is not a Fragment, so only fragment
        // views can build this presenter.
        this.fragment = (Fragment) this.view;
    }

    @Override
    public void pickFromCamera() {
        helper.pickFromCapture(takePhoto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant result becomes a permission type, and handlePermissionsResult gets the
        // invokeParam saved by invoke so that the waiting library call can carry on or stop.
        PermissionManager.handlePermissionsResult(fragment.getActivity(), type, invokeParam, this);
    }

    @Override
    public void pickFromGallery() {
        helper.pickFromGallery(takePhoto);
    }

    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // bind returns a proxy, so every TakePhoto call made through this object passes invoke
            // before it reaches TakePhotoImpl.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(fragment, this));
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        File file = new File(result.getImage().getOriginalPath());
        // A result path with no file behind it produces a failure toast instead of reaching the
        // view.
        if (file.exists()) {
            view.onPhotoPicked(file);
        } else {
            view.showToast("文件选择失败");
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {

    }

    @Override
    public void takeCancel() {

    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(TContextWrap.of(fragment), invokeParam.getMethod());
        // Only a WAIT result is kept, because that is the case onRequestPermissionsResult resumes
        // later. Other results are returned straight to the library.
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            this.invokeParam = invokeParam;
        }
        return permissionType;
    }
}
