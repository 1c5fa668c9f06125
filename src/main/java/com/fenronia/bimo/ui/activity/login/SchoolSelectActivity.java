/*
 * Collects a user's province, city, county, school and teacher and submits them as user data. The
 * three drop-downs work as a cascade: initData asks the presenter for provinces, each selection
 * clears the levels below it and requests the next level, and the presenter returns results
 * through showProvinces, showCities and showCounties into the matching adapters. The selected ids
 * are kept in fields that are reset to null whenever a higher level changes. On commit the values
 * are checked in order. A valid form is sent through the list presenter that PresenterCache holds
 * for MainActivity, and success shows a toast and closes the screen.
 */
package com.fenronia.bimo.ui.activity.login;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.fenronia.bimo.R;
import com.fenronia.bimo.presenter.OrderPayCallback;
import com.fenronia.bimo.presenter2.SchoolSelectPresenterImpl;
import com.fenronia.bimo.common.activity.BaseViewActivity;
import com.fenronia.bimo.common.title.TitleBarHolder.TitleStyle;
import com.fenronia.bimo.custom.DropDownListView;
import com.fenronia.bimo.view.ListView2;
import com.fenronia.bimo.data.PresenterCache;
import com.fenronia.bimo.data.BaseApiObserver;
import com.fenronia.bimo.data.entity.BaseResponse;
import com.fenronia.bimo.data.entity.AreaItem2;
import com.fenronia.bimo.ui.MainActivity;
import com.fenronia.bimo.ui.adapter.SimpleListAdapter;
import com.fenronia.bimo.util.UserSession;

import java.util.HashMap;
import java.util.List;

public class SchoolSelectActivity extends BaseViewActivity implements ListView2 {
    @Override
    public void initParams() {
        presenter = new SchoolSelectPresenterImpl(this);
    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_school_select);

        province = findViewById(R.id.province);
        city = findViewById(R.id.city);
        county = findViewById(R.id.county);
        schoolEdit = findViewById(R.id.school_info_school);
        teacherEdit = findViewById(R.id.school_info_teacher);
        commitButton = findViewById(R.id.commit);

        // Each drop-down gets its own adapter, so one level can be cleared without touching the
        // others.
        provinceAdapter = new SimpleListAdapter<>(R.layout.item_spinner_simple_text);
        cityAdapter = new SimpleListAdapter<>(R.layout.item_spinner_simple_text);
        countyAdapter = new SimpleListAdapter<>(R.layout.item_spinner_simple_text);

        province.setAdapter(provinceAdapter);
        city.setAdapter(cityAdapter);
        county.setAdapter(countyAdapter);
    }

    @Override
    public void initData() {
        setTitle("选择学校");
        // Only the first level is requested here; cities and counties load in response to
        // selections.
        presenter.loadProvinces("0");
    }

    @Override
    public void initListeners() {
        province.setOnItemSelectedListener((parent, view, position, id) -> {
            // Clearing first makes sure no city or county from the previous province stays
            // selected while the new cities load.
            resetCityAndCounty();
            selectedProvince = provinceAdapter.getItem(position).getId();
            presenter.loadCities(selectedProvince);
        });
        city.setOnItemSelectedListener((parent, view, position, id) -> {
            // Changing the city drops only the county level; the chosen province stays.
            resetCounty();
            AreaItem2 area = cityAdapter.getItem(position);
            selectedCity = area.getId();
            presenter.loadCounties(area.getId());
        });
        // The county is the last level, so selecting it only records the id.
        county.setOnItemSelectedListener((parent, view, position, id) -> selectedCounty = countyAdapter.getItem(position).getId());
        commitButton.setOnClickListener(v -> {
            boolean valid = true;
            String noticeMessage = "";
            // Checks stop at the first missing value, so only one message is shown; e.g. a
            // province chosen with no city gives the city message even if the school is also
            // blank. TextUtils.isEmpty treats the null left by a reset as empty.
            if (TextUtils.isEmpty(selectedProvince)) {
                noticeMessage = "省份不能为空";
                valid = false;
            } else if (TextUtils.isEmpty(selectedCity)) {
                noticeMessage = "城市不能为空";
                valid = false;
            } else if (TextUtils.isEmpty(selectedCounty)) {
                noticeMessage = "县不能为空";
                valid = false;
            } else if (TextUtils.isEmpty(schoolEdit.getText().toString().trim())) {
                noticeMessage = "学校不能为空";
                valid = false;
            } else if (TextUtils.isEmpty(teacherEdit.getText().toString().trim())) {
                noticeMessage = "老师不能为空";
                valid = false;
            }
            if (valid) {
                HashMap<String, String> params = new HashMap<>();
                params.put("userId", UserSession.getInstance().getUserId(this));
                params.put("province", selectedProvince);
                params.put("city", selectedCity);
                // The county id is sent under the key "zone".
                params.put("zone", selectedCounty);
                params.put("school", schoolEdit.getText().toString().trim());
                params.put("teacher", teacherEdit.getText().toString().trim());
                // Submission goes through the presenter cached for MainActivity, not through this
                // screen's own presenter.
                PresenterCache.getInstance().getListPresenter(MainActivity.class).addUserData(params, new BaseApiObserver<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        SchoolSelectActivity.this.showToast("添加成功");
                        // Only the success callback closes the screen.
                        SchoolSelectActivity.this.finish();
                    }
                });
            } else {
                showToast(noticeMessage);
            }
        });
    }

    @Override
    public TitleStyle getTitleType() {
        return TitleStyle.titlewithoutback;
    }

    private OrderPayCallback presenter;

    private DropDownListView province;
    private DropDownListView city;
    private DropDownListView county;
    private EditText schoolEdit;
    private EditText teacherEdit;
    private Button commitButton;
    private SimpleListAdapter<AreaItem2> provinceAdapter;
    private SimpleListAdapter<AreaItem2> cityAdapter;
    private SimpleListAdapter<AreaItem2> countyAdapter;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;

    // Back navigation is disabled until a school has been submitted
    @Override
    public void onBackPressed() {
    }

    @Override
    public void clearList() {

    }

    @Override
    public void showProvinces(List<AreaItem2> areas) {
        // Filled by the presenter after loadProvinces; city and county lists arrive the same way
        // through the next two callbacks.
        provinceAdapter.setItems(areas);
    }

    @Override
    public void showCities(List<AreaItem2> areas) {
        cityAdapter.setItems(areas);
    }

    @Override
    public void showCounties(List<AreaItem2> areas) {
        countyAdapter.setItems(areas);
    }

    /**
     * Resets both lower levels, items and ids, so the commit check treats them as unset until they
     * are picked again.
     */
    private void resetCityAndCounty() {
        cityAdapter.clearItems();
        countyAdapter.clearItems();
        selectedCity = null;
        selectedCounty = null;
    }

    /**
     * Used when only the city changes, so the province level and its id stay as they are.
     */
    private void resetCounty() {
        countyAdapter.clearItems();
        selectedCounty = null;
    }
}
