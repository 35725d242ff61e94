// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration): a custom picker's
// settings, applied when the picker is shown and cleared when it finishes.
package com.qingmei2.rximagepicker.ui;

public interface ICustomPickerConfiguration {
    void onDisplay();

    void onFinished();
}
