package com.fenronia.bimo.presenter;

/**
 * Loads the provinces, cities and counties to pick from, and submits the school info.
 */
public interface OrderPayCallback extends BaseView {

    void loadProvinces(String parId);

    void submitSchool(
            String userId, String province, String city, String zone, String school, String teacher);

    void loadCities(String provinceId);

    void loadCounties(String cityId);

}
