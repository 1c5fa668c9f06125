/*
 * Feeds the school selection screen. Each of the three area loaders sends one request for the
 * children of a parent id and passes the list to the view method for that level. submitSchool
 * sends the user's school details and reports the result as a toast. No state is kept besides the
 * view, so the calls can run in any order and each reply goes to the level that asked for it.
 */
package com.fenronia.bimo.presenter2;

import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.ListResult;
import com.fenronia.bimo.presenter.OrderPayCallback;
import com.fenronia.bimo.ui.activity.login.SchoolSelectActivity;
import com.fenronia.bimo.view.ListView2;

import java.util.HashMap;
import java.util.List;

/**
 * 选择学校: provinces, cities and counties from the server, and the school info submit.
 */
public class SchoolSelectPresenterImpl implements OrderPayCallback {
    /**
     * Level tags that each request's callback captures to pick the view method for its reply.
     */
    private static final int PROVINCE = 0, CITY = 1, COUNTY = 2;
    private ListView2 view;

    public SchoolSelectPresenterImpl(ListView2 view) {
        this.view = view;
    }

    /** 省 */
    @Override
    public void loadProvinces(String parId) {
        loadAreas(parId, PROVINCE);
    }

    /** 市 */
    @Override
    public void loadCities(String provinceId) {
        loadAreas(provinceId, CITY);
    }

    /** 县 */
    @Override
    public void loadCounties(String cityId) {
        loadAreas(cityId, COUNTY);
    }

    private void loadAreas(String parId, final int level) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("parId", parId);
        PresenterCache.getInstance().getListPresenter(SchoolSelectActivity.class).fetchAreas(queries, new BaseApiObserver<ListResult<AreaItem2>>() {
            @Override
            public void onSuccess(ListResult<AreaItem2> data) {
                List<AreaItem2> list = data.getList();
                // The level captured when the request was made decides the target; anything other
                // than PROVINCE or CITY falls through to the county list.
                if (level == PROVINCE) {
                    view.showProvinces(list);
                } else if (level == CITY) {
                    view.showCities(list);
                } else {
                    view.showCounties(list);
                }
            }
        });
    }

    /** 提交学校信息 */
    @Override
    public void submitSchool(String userId, String province, String city, String zone, String school, String teacher) {
        HashMap<String, String> queries = new HashMap<>();
        queries.put("userId", userId);
        queries.put("province", province);
        queries.put("city", city);
        queries.put("zone", zone);
        queries.put("school", school);
        queries.put("teacher", teacher);
        PresenterCache.getInstance().getListPresenter(SchoolSelectActivity.class).addUserData(queries, new BaseApiObserver<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse data) {
                // A "0" result shows a success toast, any other result shows the server's message,
                // and a null reply shows nothing.
                if (data != null && "0".equals(data.getResult())) {
                    view.showToast("添加成功");
                } else if (data != null) {
                    view.showToast(data.getMessage());
                }
            }
        });
    }
}
