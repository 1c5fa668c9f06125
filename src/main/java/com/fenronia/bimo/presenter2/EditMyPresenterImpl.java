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
import com.fenronia.bimo.presenter.AvatarView;
import com.fenronia.bimo.ui.activity.user.EditMyActivity;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.DetailView;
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
 * 编辑个人资料 (older screen): avatar and sex are saved as soon as they are picked.
 */
public class EditMyPresenterImpl implements AvatarView, TakePhoto.TakeResultListener, InvokeListener {
    private TakePhotoHelper helper = new TakePhotoHelper();
    private DetailView view;
    private Activity activity;
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    public EditMyPresenterImpl(DetailView view) {
        this.view = view;
        this.activity = (Activity) view;
    }

    @Override
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(activity, this));
        }
        return takePhoto;
    }

    /** 拍照 */
    @Override
    public void showProgress() {
        helper.pickFromCapture(getTakePhoto());
    }

    /** 相册 */
    @Override
    public void hideProgress() {
        helper.pickFromGallery(getTakePhoto());
    }

    @Override
    public void onActivityResultHandled(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(activity, type, invokeParam, this);
    }

    /** After a save: the session's profile is read again and shown. */
    @Override
    public void onDestroyView() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        PresenterCache.getInstance().getListPresenter(EditMyActivity.class).fetchAccountInfo(params, new BaseApiObserver<UserInfo>(activity) {
            @Override
            public void onSuccess(UserInfo info) {
                if (info != null) {
                    UserSession.getInstance().saveUserInfo(activity, info);
                }
                view.showDetail(info);
            }
        });
    }

    /** 保存: the avatar (base64, "" when unchanged) is sent with its suffix. */
    @Override
    public void submitForm(String avatar, String userId, String nickname, String sex, String signature, String suffix, RetrofitCallback<BaseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userId);
        params.put("img", avatar);
        params.put("suffix", suffix);
        params.put("nickname", nickname);
        params.put("sex", sex);
        params.put("signature", signature);
        params.put("ftype", "1");
        PresenterCache.getInstance().getHttpPresenter(EditMyActivity.class).postForm(params, callback);
    }

    /** 上传头像 */
    @Override
    public void showAvatar(Bitmap bitmap) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        params.put("img", ImageUtils.bitmapToBase64Png(bitmap, 100));
        params.put("suffix", ".png");
        params.put("ftype", "1");
        save(params);
    }

    /** 修改性别 */
    @Override
    public void showAvatarUrl(String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        params.put("sex", sex);
        params.put("ftype", "2");
        save(params);
    }

    private void save(Map<String, String> params) {
        PresenterCache.getInstance().getHttpPresenter(EditMyActivity.class).postForm(params, new BaseApiObserver<BaseResponse>(activity) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && "0".equals(response.getResult())) {
                    onDestroyView();
                } else {
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        Bitmap bitmap = BitmapFactory.decodeFile(result.getImage().getOriginalPath());
        if (bitmap != null) {
            showAvatar(bitmap);
        } else {
            Toast.makeText(activity, "文件选择失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void takeCancel() {
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(activity), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }
}
