package com.fenronia.bimo.view;

import android.net.Uri;

import java.io.File;

/**
 * Declares showToast itself rather than extending BaseView.
 */
public interface UploadView {
    /**
     * 上传成功返回URI
     *
     * @param uploadUri uri
     */
    void showUploadUri(Uri uploadUri);

    /**
     * 上传成功返回文件
     * @param file file
     */
    void showUploadFile(File file);
    /**
     * 展示错误信息
     *
     * @param hint 上传失败的错误信息
     */
    void showToast(String hint);
}
