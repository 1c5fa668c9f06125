package com.fenronia.bimo.view;

/**
 * Practice list contract for the delete confirmation dialog.
 */
public interface InputView {
    /**
     * 确认删除
     *
     * @param wordId the word whose records are deleted on confirm
     */
    void showDeleteDialog(String wordId);

    /**
     * 关闭删除确认
     */
    void dismissDeleteDialog();
}
