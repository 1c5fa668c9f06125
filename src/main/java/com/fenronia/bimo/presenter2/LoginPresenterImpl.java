/*
 * Logs a user in with phone and password, stores the credentials and the session, then fetches the
 * account profile before opening the main screen. It also checks the server version and offers an
 * update. Requests go through the presenter cached for BaseActivity, and their results arrive in
 * BaseApiObserver callbacks. The success path runs login, then saveSession, then fetchUserInfo,
 * then saveUserInfo, then Navigator. fetchUserInfo reads the user id that saveSession stored, so
 * that order has to hold.
 */
package com.fenronia.bimo.presenter2;

import android.content.Context;

import cn.lannoren.net.api.ApiUrls;

import com.fenronia.bimo.common.activity.BaseActivity;
import com.fenronia.bimo.common.util.ApkInstaller;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.data.entity.UserInfo;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.presenter.LoginView;
import com.fenronia.bimo.util.AppUpdater;
import com.fenronia.bimo.util.Navigator;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.util.ServiceHolder;
import com.fenronia.bimo.util.UserSession;
import com.fenronia.bimo.navigation.action.MainUpdateAction;
import com.fenronia.bimo.view.ItemView;

import java.util.HashMap;

public class LoginPresenterImpl implements LoginView {
    private AppUpdater appUpdater;
    private ItemView view;
    private Context context;

    public LoginPresenterImpl(ItemView view) {
        this.view = view;
        // The view must itself be a Context, normally the Activity, or this cast throws
        // ClassCastException.
        context = (Context) view;
        appUpdater = AppUpdater.create(context);

    }

    @Override
    public void login(final String phone, final String password) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("phone", phone);
        queries.put("password", password);

        // Only onSuccess is overridden here, so failures get BaseApiObserver's default handling
        // and nothing below runs.
        PresenterCache.getInstance().getListPresenter(BaseActivity.class).login(queries, new BaseApiObserver<UserInfo3>(context) {
            @Override
             public void onSuccess(UserInfo3 data) {
               //登陆成功保存值
                PrefsStore.setGuideState(context, true);
                // Phone and password are kept in PrefsStore so that
                // MainPresenterImpl.hidePayLoading can log in again with them later.
                PrefsStore.savePhoneNumber(context, phone);
                PrefsStore.savePassword(context, password);
                ServiceHolder.setProvider(new MainUpdateAction());
                // saveSession has to complete before fetchUserInfo, because the profile request
                // takes the user id from UserSession rather than from data.
                saveSession(data);
                fetchUserInfo(data);
            }
        });
    }

    @Override
    public void saveSession(UserInfo3 user) {
        UserSession.getInstance().saveLoginEntity(context, user);
        UserSession.getInstance().setLoginState(context, true);
        UserSession.getInstance().saveUserId(context, user.getUser_id());
    }

    @Override
    public void fetchUserInfo(UserInfo3 user) {
        HashMap<String, String> queries = new HashMap<>();
        // The id comes from the stored session, not from the user argument.
        queries.put("user_id", UserSession.getInstance().getUserId(context));
        PresenterCache.getInstance().getListPresenter(BaseActivity.class).fetchAccountInfo(queries, new BaseApiObserver<UserInfo>(context) {
            @Override
             public void onSuccess(UserInfo data) {
                saveUserInfo(data);
                Navigator.startMainWithUpdate(context, false);
            }
        });
    }

    @Override
    public void saveUserInfo(UserInfo userInfo) {
        UserSession.getInstance().saveUserInfo(context, userInfo);
    }

    @Override
    public void checkVersion() {
        PresenterCache.getInstance().getListPresenter(BaseActivity.class).fetchVersion(new BaseApiObserver<AgreementInfo>(context) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onSuccess(AgreementInfo data) {
                // The dialog appears only for a validated response whose version code is above the
                // installed one. For example, server 12 against installed 11 shows it, and 11
                // against 11 does nothing.
                if (null != data && data.isValidate()) {
                    // The update info is stored before the comparison, so the dialog already has
                    // it when it opens.
                    appUpdater.setUpdateInfo(data.conveter());
                    int version = ApkInstaller.getVersionCode();
                    if (data.getVersion() > version) {
                        showUpdateDialog();
                    }
                }
            }

        });
    }

    @Override
    public void showUpdateDialog() {
            appUpdater.showDialog(ApiUrls.DOWNLOAD_URL);
    }
}
