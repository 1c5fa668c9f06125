// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview, not served): an option that gives its own picker text.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
