package com.fenronia.bimo.view;

/**
 * Reporting lifecycle callbacks: start, pause, resume and stop.
 */
public interface ReportView {
    /**
     * 开始上报
     */
    void showStart();

    /**
     * 上报暂停
     */
    void showPause();

    /**
     * 上报恢复
     */
    void showResume();

    /**
     * 上报结束
     */
    void showStop();
}
