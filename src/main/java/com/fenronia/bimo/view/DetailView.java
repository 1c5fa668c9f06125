package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.UserInfo;

/**
 * Profile screen contract: the profile, the photo dialog and the sex dialog.
 */
public interface DetailView {

    /**
     * 选择头像来源: camera or gallery
     */
    void showPhotoDialog();

    /**
     * 展示内容
     *
     * @param userInfo 详情
     */
    void showDetail(UserInfo userInfo);

    /**
     * 选择性别
     */
    void showSexDialog();
}
