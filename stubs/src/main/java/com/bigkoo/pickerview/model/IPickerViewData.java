// Stand-in for com.bigkoo.pickerview.model.IPickerViewData (Android-PickerView): option items implementing it are shown by getPickerViewText().
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
