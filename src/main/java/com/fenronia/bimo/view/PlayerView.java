package com.fenronia.bimo.view;

/**
 * Player screen contract. It carries progress, title and play/pause state.
 */
public interface PlayerView {
    /**
     * 更新进度
     *
     * @param progress value progress
     */
    void selectSex(int progress);

    /**
     * 设置音乐文件
     *
     * @param name
     */
    void showAvatar(String name);

    /**
     * 开始播放
     */
    void onPlay();

    /**
     * 暂停播放
     */
    void goBack();
}
