package com.fenronia.bimo.view;

import android.net.Uri;

import java.io.File;

/**
 * Declares showToast itself rather than extending BaseView.
 */
public interface UploadView {
    /**
     * 裁剪照片
     *
     * @param photoUri uri
     */
    void startCrop(Uri photoUri);

    /**
     * 拍照或相册选取的文件
     * @param file file
     */
    void onPhotoPicked(File file);
    /**
     * 展示错误信息
     *
     * @param hint 上传失败的错误信息
     */
    void showToast(String hint);
}
