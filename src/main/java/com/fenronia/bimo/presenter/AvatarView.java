/*
 * Declares what a profile-photo screen offers. It takes or picks an image through the TakePhoto
 * library and forwards activity and permission results to it. It uploads the chosen bitmap,
 * changes the sex field, and saves the profile fields. The server response to the save reaches the
 * caller through a RetrofitCallback, and the profile is then read again.
 */
package com.fenronia.bimo.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.jph.takephoto.app.TakePhoto;

import cn.lannoren.net.callback.RetrofitCallback;

public interface AvatarView {
    /**获取TakePhoto*/
    TakePhoto getTakePhoto();
    /**拍照*/
    void pickFromCamera();
    /**从相册选择*/
    void pickFromGallery();
    /**处理TakePhoto结果数据*/
    void onActivityResultHandled(int requestCode, int resultCode, Intent data);
    /**处理相机权限结果*/
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    /**保存成功后重新读取资料*/
    void reloadProfile();
    /**保存资料*/
    void saveProfile(String avatar, String userId, String nickname, String sex, String signature, String suffix, RetrofitCallback<BaseResponse> callback);
    /**上传头像*/
    void uploadAvatar(Bitmap bitmap);
    /**修改性别*/
    void changeSex(String sex);
}
