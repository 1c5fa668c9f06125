package com.fenronia.bimo.view;

/**
 * Input form contract for showing errors and clearing fields.
 */
public interface InputView {
    /**
     * 输入错误
     *
     * @param errorMessage error hint
     */
    void showInputError(String errorMessage);

    /**
     * 清除输入
     */
    void clearInput();
}
