package com.fenronia.bimo.view;

/**
 * Edit-profile screen contract: sex choice, avatar, photo source and going back.
 */
public interface PlayerView {
    /**
     * 选择性别
     *
     * @param sexCode SEX_MALE, SEX_FEMALE or SEX_SECRET
     */
    void selectSex(int sexCode);

    /**
     * 设置头像
     *
     * @param image base64 image
     */
    void showAvatar(String image);

    /**
     * 选择头像来源: camera or gallery
     */
    void showPhotoSourceDialog();

    /**
     * 返回
     */
    void goBack();
}
