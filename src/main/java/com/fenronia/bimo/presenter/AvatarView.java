package com.fenronia.bimo.presenter;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fenronia.bimo.data.entity.BaseResponse;
import com.jph.takephoto.app.TakePhoto;

import cn.lannoren.net.callback.RetrofitCallback;

/**
 * This shares the TakePhoto contract and adds avatar display, either from a Bitmap or from a
 * picture URL.
 */
public interface AvatarView {
    /**获取TakePhoto*/
    TakePhoto getTakePhoto();
    /**显示进度条加载框*/
    void showProgress();
    /**隐藏进度条*/
    void hideProgress();
    /**处理TakePhoto结果数据*/
    void onActivityResultHandled(int requestCode, int resultCode, Intent data);
    /**处理相机权限结果*/
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    /**销毁handler*/
    void onDestroyView();
    /**提交数据*/
    void submitForm(String cost, String chargeType, String feeType, String status, String name, String tel, RetrofitCallback<BaseResponse> callback);
    /**显示头像*/
    void showAvatar(Bitmap bitmap);
    /**显示图片*/
    void showAvatarUrl(String picture);
}
