/*
 * Connects a fragment that is also an UploadView to the TakePhoto library for picking an image.
 * getTakePhoto wraps the library object so that its calls pass invoke for a permission check, and
 * a request that has to wait is kept in invokeParam for onRequestPermissionsResult. The pick
 * methods use the takePhoto field directly, so getTakePhoto must be called first. On success,
 * takeSuccess takes the picked image's file extension and builds a "temp" file path with that
 * extension in an "img" folder under the activity's cache directory.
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
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;

public class ImagePickPresenterImpl implements TakePhotoView2, TakePhoto.TakeResultListener, InvokeListener {

    private TakePhotoHelper helper = new TakePhotoHelper();
    private TakePhoto takePhoto;
    private UploadView view;
    private Fragment fragment;

    public ImagePickPresenterImpl(UploadView view) {
        this.view = view;
        this.fragment = (Fragment) this.view;
    }

    @Override
    public void takeSuccess(TResult result) {

        TImage image = result.getImage();
        // A result with no image or no original path is skipped, so nothing below can meet a null
        // path.
        if (image != null && image.getOriginalPath() != null) {
            // Splits the file name on dots and keeps the last part as the extension (the whole
            // name when it has no dot).
            String[] temp = new File(image.getOriginalPath()).getName().split("\\.");
            // For example, "photo.2.jpg" splits into ["photo", "2", "jpg"] and gives "jpg", while
            // "photo" gives "photo".
            String ext = temp[temp.length - 1];
            File postfile = new File(fragment.getActivity().getCacheDir(), "img");
            // mkdirs also creates missing parent folders. Checking first means an existing folder
            // is left as is.
            if (!postfile.exists()) {
                postfile.mkdirs();
            }
            // For a "jpg" image this is "img/temp.jpg" under the cache directory, so each pick
            // reuses the same name.
            File uploadFile = new File(postfile, "temp." + ext);
        }
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType permissionType = PermissionManager.checkPermission(TContextWrap.of(fragment), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) {
            // Only WAIT is stored, since that request is the one onRequestPermissionsResult later
            // resumes.
            this.invokeParam = invokeParam;
        }
        return permissionType;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This uses the invokeParam saved by invoke. It is null if no request had to wait.
        PermissionManager.handlePermissionsResult(fragment.getActivity(), type, invokeParam, this);
    }

    @Override
    public void pickFromGallery() {
        helper.pickFromGallery(takePhoto);
    }

    /**
     * Written by invoke when permission has to wait, and read when the permission result arrives.
     */
    private InvokeParam invokeParam;

    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built once. The proxy sends every TakePhoto call through invoke before TakePhotoImpl
            // handles it.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(fragment, this));
        }
        return takePhoto;
    }

    @Override
    public void pickFromCamera() {
        // takePhoto is null until getTakePhoto has run.
        helper.pickFromCapture(takePhoto);
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {

    }
}
