package com.fenronia.bimo.view;

import com.fenronia.bimo.data.entity.AreaItem;

import java.util.ArrayList;

/**
 * 开发票页
 */


public interface SearchView {
    /**
     * 选择地区
     *
     * @param provinces provinces
     * @param cities cities per province
     * @param counties counties per city
     */
    void showAreaPicker(ArrayList<AreaItem> provinces, ArrayList<ArrayList<String>> cities, ArrayList<ArrayList<ArrayList<String>>> counties);

    /**
     * 展示开票金额
     *
     * @param amount amount
     */
    void showMoney(String amount);

    /**
     * 提交按钮随输入状态启用
     */
    void updateSubmitButton();

    /**
     * 开票成功
     */
    void showSuccessDialog();
}
