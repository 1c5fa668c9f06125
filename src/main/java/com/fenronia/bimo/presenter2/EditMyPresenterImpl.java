/*
 * Saves the signed-in user's avatar or sex as soon as either is chosen, each through one profile
 * update request. A picked bitmap reaches uploadAvatar through onPicked, and both kinds of change
 * build their parameters and go to save. A reply with result "0" calls the inherited
 * reloadProfile, and any profile delivered to onProfileRead is shown in the detail view; any other
 * reply only shows a toast.
 */
package com.fenronia.bimo.presenter2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.fenronia.bimo.common.util.ImageUtils;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.presenter.AvatarView;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.DetailView;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑个人资料 (older screen): avatar and sex are saved as soon as they are picked.
 */
public class EditMyPresenterImpl extends EditMy2PresenterImpl implements AvatarView {
    private DetailView view;

    public EditMyPresenterImpl(DetailView view) {
        // The view is cast to Activity for the base class, so it must be an Activity; the
        // inherited activity field is then used for the session, the API lookup and toasts.
        super((Activity) view);
        this.view = view;
    }

    /** After a save: the session's profile is read again and shown. */
    @Override
    protected void onProfileRead(UserInfo info) {
        view.showDetail(info);
    }

    @Override
    protected void onPicked(Bitmap bitmap) {
        // The picked image is uploaded right away, with no confirmation step.
        uploadAvatar(bitmap);
    }

    /** 上传头像 */
    @Override
    public void uploadAvatar(Bitmap bitmap) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        params.put("img", ImageUtils.bitmapToBase64Png(bitmap, 100));
        params.put("suffix", ".png");
        // ftype tells the server which field changes: 1 here for the avatar, and 2 in changeSex
        // for the sex.
        params.put("ftype", "1");
        save(params);
    }

    /** 修改性别 */
    @Override
    public void changeSex(String sex) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        params.put("sex", sex);
        params.put("ftype", "2");
        save(params);
    }

    private void save(Map<String, String> params) {
        PresenterCache.getInstance().getHttpPresenter(activity.getClass()).updatePerson(params, new BaseApiObserver<BaseResponse>(activity) {
            @Override
            public void onSuccess(BaseResponse response) {
                if (response != null && "0".equals(response.getResult())) {
                    reloadProfile();
                } else {
                    Toast.makeText(activity, "修改失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
