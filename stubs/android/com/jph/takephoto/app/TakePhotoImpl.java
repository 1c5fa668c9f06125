// Stand-in for TakePhoto 4.x (com.jph.takephoto, not served): starts the camera / gallery intents and turns their result into a TResult file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Only camera capture and single gallery picks are offered here; the library's TakePhotoImpl also
 * crops, compresses and picks several pictures.
 */
public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_PICTURE_FROM_CAPTURE = 1003;
    private static final int RC_PICK_PICTURE_FROM_GALLERY = 1005;
    private static final String KEY_CAPTURE_PATH = "takephoto.capturePath";

    private final TContextWrap contextWrap;
    private final TakeResultListener listener;
    private String capturePath;
    private PermissionManager.TPermissionType permissionType;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(activity);
        this.listener = listener;
    }

    public TakePhotoImpl(Fragment fragment, TakeResultListener listener) {
        this.contextWrap = TContextWrap.of(fragment);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            capturePath = savedInstanceState.getString(KEY_CAPTURE_PATH);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_CAPTURE_PATH, capturePath);
    }

    @Override
    public void permissionNotify(PermissionManager.TPermissionType type) {
        this.permissionType = type;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        // While permissions are being asked, the call waits; the permission result runs it again.
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) return;
        File file = new File(outPutUri.getPath());
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) dir.mkdirs();
        capturePath = file.getAbsolutePath();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri shared = providerUri(contextWrap.getActivity(), file);
        if (shared != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, shared);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent, RC_PICK_PICTURE_FROM_CAPTURE);
    }

    @Override
    public void onPickFromGallery() {
        if (PermissionManager.TPermissionType.WAIT.equals(permissionType)) return;
        Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*");
        if (pick.resolveActivity(contextWrap.getActivity().getPackageManager()) == null) {
            pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        }
        start(pick, RC_PICK_PICTURE_FROM_GALLERY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_CAPTURE && requestCode != RC_PICK_PICTURE_FROM_GALLERY) return;
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        boolean capture = requestCode == RC_PICK_PICTURE_FROM_CAPTURE;
        String path = capture ? captured(data) : copyPicked(data == null ? null : data.getData());
        TResult result = TResult.of(TImage.of(path));
        if (path != null && new File(path).length() > 0) {
            listener.takeSuccess(result);
        } else {
            listener.takeFail(result, capture ? "拍照失败" : "选取图片失败");
        }
    }

    private void start(Intent intent, int requestCode) {
        try {
            if (contextWrap.getFragment() != null) {
                contextWrap.getFragment().startActivityForResult(intent, requestCode);
            } else {
                contextWrap.getActivity().startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            listener.takeFail(null, "没有找到可用的应用");
        }
    }

    /** The file as a content: Uri of the app's "<package>.fileprovider", or null where none is declared. */
    private static Uri providerUri(Context context, File file) {
        try {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The capture file; without an output Uri the camera returns only a small bitmap, saved there. */
    private String captured(Intent data) {
        Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
        if (thumbnail != null && capturePath != null && new File(capturePath).length() == 0) {
            try (OutputStream os = new FileOutputStream(capturePath)) {
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 95, os);
            } catch (Exception e) {
                return null;
            }
        }
        return capturePath;
    }

    /** The picked picture as a file of its own in the cache. */
    private String copyPicked(Uri uri) {
        if (uri == null) return null;
        if ("file".equals(uri.getScheme())) return uri.getPath();
        ContentResolver resolver = contextWrap.getActivity().getContentResolver();
        String ext = null;
        try {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(resolver.getType(uri));
        } catch (RuntimeException e) {
            // No type known: the file is named as a JPEG.
        }
        File dir = new File(contextWrap.getActivity().getCacheDir(), "takephoto_cache");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "." + (ext == null ? "jpg" : ext));
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) os.write(buffer, 0, n);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
