/*
 * Backs the main tabbed screen with a version check, a re-login that refreshes the activation
 * state, a school-information submission and the area lists for a three-level picker. Every
 * request goes through the presenter cached for MainActivity. Each reports to the TabView from its
 * onSuccess callback, and failures fall to BaseApiObserver's defaults.
 */
package com.fenronia.bimo.presenter2;

import android.app.Activity;
import android.content.Context;

import cn.lannoren.net.api.ApiUrls;

import com.fenronia.bimo.common.util.ApkInstaller;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.AgreementInfo;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.data.entity.UserInfo3;
import com.fenronia.bimo.presenter.PayView;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.util.AppUpdater;
import com.fenronia.bimo.util.PrefsStore;
import com.fenronia.bimo.navigation.action.ActivationState;
import com.fenronia.bimo.view.TabView;

import java.util.HashMap;

public class MainPresenterImpl implements PayView {
    private AppUpdater appUpdater;
    private TabView view;
    private Context context;

    public MainPresenterImpl(TabView view) {
        this.view = view;
        context = (Activity) view;
        appUpdater = AppUpdater.create((Context) view);
    }

    @Override
    public void checkVersion() {
        // This observer is built without a context, unlike the login request below, and it uses
        // data as it arrives.
        PresenterCache.getInstance().getListPresenter(MainActivity.class).fetchVersion(new BaseApiObserver<AgreementInfo>() {
            @Override
             public void onSuccess(AgreementInfo data) {
                appUpdater.setUpdateInfo(data.conveter());
                int version = ApkInstaller.getVersionCode();
                // The dialog opens only when the server version code is greater than the installed
                // one. For example, 8 against 7 opens it and 7 against 7 does not.
                if (data.getVersion() > version) {
                    appUpdater.showDialog(ApiUrls.DOWNLOAD_URL);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });

    }


    @Override
    public void showPayUser(UserInfo3 res) {
        // A null result does nothing. Only the NOINFO tip shows the loading tab; ACTIVED and any
        // other tip leave the view alone.
        if (null != res) {
            String state = res.getTip();
            if (!ActivationState.ACTIVED.getState().equals(state)) {
                if (ActivationState.NOINFO.getState().equals(state)) {
                    view.showLoadingTab();
                }
            }
        }
    }

    @Override
    public void hidePayLoading() {
        // The phone and password that LoginPresenterImpl saved are sent to log in again, and the
        // fresh UserInfo3 decides through showPayUser whether the loading tab is shown.
        HashMap<String, String> queries = new HashMap<>();
        queries.put("phone", PrefsStore.getPhoneNumber(context));
        queries.put("password", PrefsStore.getPassword(context));


        PresenterCache.getInstance().getListPresenter(MainActivity.class).login(queries, new BaseApiObserver<UserInfo3>(context) {
            @Override
             public void onSuccess(UserInfo3 data) {
                showPayUser(data);
            }
        });
    }

    @Override
    public void submitSchool(String userId, String province, String city, String zone, String school, String teacher) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("userId", userId);
        queries.put("province", province);
        queries.put("city", city);
        queries.put("zone", zone);
        queries.put("school", school);
        queries.put("teacher", teacher);
        PresenterCache.getInstance().getListPresenter(MainActivity.class).addUserData(queries, new BaseApiObserver<BaseResponse>() {
            @Override
             public void onSuccess(BaseResponse data) {
                // The submission counts as done only when the result is the string "0". A null
                // response or any other result skips the view callback silently.
                if (data != null && "0".equals(data.getResult())) {
                    view.onSchoolSubmitted();
                }
            }
        });
    }

    /**
     * loadProvinces, loadCities and loadCounties send the same fetchAreas request, and the parId
     * passed in decides which list comes back. Only the view method that receives the list differs
     * between them.
     */
    @Override
    public void loadProvinces(String parId) {
        // 显示第一步选择面板
        HashMap<String, String> queries = new HashMap<>();
        queries.put("parId", parId);
        PresenterCache.getInstance().getListPresenter(MainActivity.class).fetchAreas(queries, new BaseApiObserver<ListResult<AreaItem2>>() {
            @Override
             public void onSuccess(ListResult<AreaItem2> data) {
                // The list is handed to the view as returned, with no filtering or copying.
                view.showProvinces(data.getList());
            }
        });
    }

    @Override
    public void loadCities(String parId) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("parId", parId);
        PresenterCache.getInstance().getListPresenter(MainActivity.class).fetchAreas(queries, new BaseApiObserver<ListResult<AreaItem2>>() {
            @Override
             public void onSuccess(ListResult<AreaItem2> data) {
                view.showCities(data.getList());
            }
        });
    }

    @Override
    public void loadCounties(String parId) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("parId", parId);
        PresenterCache.getInstance().getListPresenter(MainActivity.class).fetchAreas(queries, new BaseApiObserver<ListResult<AreaItem2>>() {
            @Override
             public void onSuccess(ListResult<AreaItem2> data) {
                view.showCounties(data.getList());
            }
        });
    }
}
