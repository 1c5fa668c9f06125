/*
 * Edits the profile. The avatar is picked through the TakePhoto library from the camera or the
 * gallery, then sent with the other fields. The picker is wrapped so that its calls pass through
 * invoke, which checks permissions. A call that has to wait is kept in invokeParam until
 * onRequestPermissionsResult resumes it. The view is told about a picked picture through onPicked,
 * and the profile read after a save ends in onProfileRead. Subclasses can replace both.
 */
package com.fenronia.bimo.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import cn.lannoren.net.callback.RetrofitCallback;

import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.common.util.TakePhotoHelper;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.presenter.TakePhotoView;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.PlayerView;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料: avatar from the camera or the gallery, and the profile save.
 */
public class EditMy2PresenterImpl implements TakePhotoView, TakePhoto.TakeResultListener, InvokeListener {
    private TakePhotoHelper helper = new TakePhotoHelper();
    private PlayerView view;
    protected Activity activity;
    /**
     * Set only when a permission check returns WAIT; it is handed back to PermissionManager once
     * the user answers.
     */
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    public EditMy2PresenterImpl(PlayerView view) {
        // The PlayerView must also be an Activity, because the cast happens before the view is
        // stored.
        this((Activity) view);
        this.view = view;
    }

    /**
     * This path leaves view null. A subclass that uses it needs to override onProfileRead and
     * onPicked, since the base versions call the view.
     */
    protected EditMy2PresenterImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public TakePhoto getTakePhoto() {
        // Created once and reused. The proxy from TakePhotoInvocationHandler routes calls through
        // invoke on this object before they reach TakePhotoImpl.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(activity, this));
        }
        return takePhoto;
    }

    /** 拍照 */
    @Override
    public void pickFromCamera() {
        helper.pickFromCapture(getTakePhoto());
    }

    /** 相册 */
    @Override
    public void pickFromGallery() {
        helper.pickFromGallery(getTakePhoto());
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the invokeParam saved by invoke to carry on with, or drop, the picker call that was
        // waiting.
        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this);
    }

    /** After a successful save: the session's profile is read again, then the screen closes. */
    @Override
    public void reloadProfile() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        // The API object is looked up by the current activity's class. The user id comes from the
        // session, not from the values just saved.
        PresenterCache.getInstance().getListPresenter(activity.getClass()).fetchAccountInfo(params, new BaseApiObserver<UserInfo>(activity) {
            @Override
            public void onSuccess(UserInfo info) {
                // A null reply is not stored, but onProfileRead still runs, so the screen closes
                // either way.
                if (info != null) {
                    UserSession.getInstance().saveUserInfo(activity, info);
                }
                onProfileRead(info);
            }
        });
    }

    protected void onProfileRead(UserInfo info) {
        view.goBack();
    }

    protected void onPicked(Bitmap bitmap) {
        // The bitmap is turned into base64 PNG text at quality 100 for the view to show and later
        // send.
        view.showAvatar(ImageUtils.bitmapToBase64Png(bitmap, 100));
    }

    /** 保存: the avatar (base64, "" when unchanged) is sent with its suffix. */
    @Override
    public void saveProfile(String avatar, String userId, String nickname, String sex, String signature, String suffix, RetrofitCallback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        // An empty string is sent as the image when the avatar is unchanged.
        params.put("img", avatar);
        params.put("suffix", suffix);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("signature", signature);
        params.put("ftype", "1");
        // The reply goes straight to the caller's callback. Reloading the profile is a separate
        // step that the caller starts.
        PresenterCache.getInstance().getHttpPresenter(activity.getClass()).updatePerson(params, callback);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Decodes the file at the original path. decodeFile returns null for a missing or
        // unreadable image, which leads to the toast.
        Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getOriginalPath());
        if (bitmap != null) {
            onPicked(bitmap);
        } else {
            Toast.makeText(activity, "文件选择失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // The library's message is shown without changes.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(activity), invokeParam.getMethod());
        // Only WAIT stores the parameter. Any other result is returned to the proxy, which decides
        // whether the call goes ahead.
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
