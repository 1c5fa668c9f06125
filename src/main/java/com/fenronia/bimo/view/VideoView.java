package com.fenronia.bimo.view;

/**
 * 视频播放View接口
 */
public interface VideoView extends BaseView {
    
    /**
     * 设置视频播放地址
     * @param url 视频url或本地路径
     * @param isLocal 是否本地视频
     */
    void setVideoUrl(String url, boolean isLocal);
    
    /**
     * 视频开始播放
     */
    void onVideoStart();
    
    /**
     * 视频暂停
     */
    void onVideoPause();
    
    /**
     * 视频播放完成
     */
    void onVideoComplete();
    
    /**
     * 视频播放错误
     */
    void onVideoError();
    
    /**
     * 释放资源
     */
    void onVideoRelease();
}
