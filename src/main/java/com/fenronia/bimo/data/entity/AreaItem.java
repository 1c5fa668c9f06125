package com.fenronia.bimo.data.entity;

import com.bigkoo.pickerview.model.IPickerViewData;

/** A province of the invoice area picker. */
public class AreaItem implements IPickerViewData {
    private String name;

    public AreaItem(String name) { this.name = name; }

    /**
     * What the picker shows for this row; null if constructed with null.
     */
    @Override
    public String getPickerViewText() { return name; }
}
