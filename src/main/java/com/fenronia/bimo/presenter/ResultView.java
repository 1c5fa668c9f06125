package com.fenronia.bimo.presenter;

public interface ResultView  {
    /**显示结果*/
    void showResult(String noticeTitle);
}
