package com.fenronia.bimo.presenter;

public interface TextInputView {
    /**显示数据*/
    void showText(String text);
    /**显示两项数据*/
    void showPair(String text, String eText);
}
