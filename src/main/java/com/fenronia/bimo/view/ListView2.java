package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.AreaItem2;

import java.util.List;

/**
 * School select contract: the province, city and county lists.
 */
public interface ListView2 extends BaseView {
    /**
     * 清除列表内容
     */
    void clearList();

    /**
     * 展示省
     *
     * @param list
     */
    void showProvinces(List<AreaItem2> list);

    /**
     * 展示市
     *
     * @param list
     */
    void showCities(List<AreaItem2> list);

    /**
     * 展示区县
     *
     * @param list
     */
    void showCounties(List<AreaItem2> list);

}
