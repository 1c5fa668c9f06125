/*
 * Backs the settings screen. checkVersion asks the server for the latest version and either shows
 * AppUpdater's dialog or a toast. logout clears the session and moves to the login screen. The
 * view passed in must itself be a Context, because that is how the class reaches toasts, dialogs
 * and session storage.
 */
package com.fenronia.bimo.presenter.impl;

import android.content.Context;
import android.widget.Toast;

import cn.lannoren.net.api.ApiUrls;

import com.fenronia.bimo.common.util.ApkInstaller;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.navigation.action.LoginAction;
import com.fenronia.bimo.presenter.LoadingView2;
import com.fenronia.bimo.ui.activity.user.SetUpActivity;
import com.fenronia.bimo.util.AppUpdater;
import com.fenronia.bimo.util.DialogManager;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.ServiceHolder;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.view.MarkerView;

/**
 * 设置: version check with the update dialog, and logout.
 */
public class SetUpPresenter implements LoadingView2 {
    private Context context;
    private AppUpdater appUpdater;

    public SetUpPresenter(MarkerView view) {
        // The cast throws ClassCastException if the MarkerView is not also a Context, such as an
        // activity.
        this.context = (Context) view;
        // The updater is created once per presenter and reused by every version check.
        appUpdater = AppUpdater.create(context);
    }

    /** 版本更新 */
    @Override
    public void checkVersion() {
        PresenterCache.getInstance().getListPresenter(SetUpActivity.class).fetchVersion(new BaseApiObserver<AgreementInfo>(context) {
            @Override
            public void onSuccess(AgreementInfo data) {
                // An update is offered only when the reply exists, passes isValidate and has a
                // higher version code. For example, server 12 against installed 11 shows the
                // dialog, while 11 against 11 falls through to the toast. A null reply also shows
                // that toast.
                if (data != null && data.isValidate() && data.getVersion() > ApkInstaller.getVersionCode()) {
                    appUpdater.setUpdateInfo(data.conveter());
                    appUpdater.showDialog(ApiUrls.DOWNLOAD_URL);
                } else {
                    Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** 退出登录 */
    @Override
    public void logout() {
        // The login flag is cleared and the user id is stored as an empty string before the
        // navigation provider is swapped and the screen is replaced.
        UserSession.getInstance().setLoginState(context, false);
        UserSession.getInstance().saveUserId(context, "");
        ServiceHolder.setProvider(new LoginAction());
        Navigator.replaceWithLogin(context);
    }

    @Override
    public void hideLoadingDialog() {
        DialogManager.dismiss(context);
    }
}
