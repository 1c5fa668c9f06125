package com.fenronia.bimo.presenter;

public interface DialogView {

    void showDialog(String title, String msg);

    void showDialogWithAction(String title, String msg, String action);
}
