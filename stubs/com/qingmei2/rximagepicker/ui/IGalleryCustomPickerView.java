// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.ui.IGalleryCustomPickerView): a custom gallery view.
package com.qingmei2.rximagepicker.ui;

public interface IGalleryCustomPickerView extends ICustomPickerView {
}
