// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.ui.ICustomPickerView): a picker view that shows itself in
// a container and emits the picked images' Uris.
package com.qingmei2.rximagepicker.ui;

import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import io.reactivex.Observable;

public interface ICustomPickerView {
    void display(FragmentActivity fragmentActivity, int viewContainer, String tag, ICustomPickerConfiguration configuration);

    Observable<Uri> pickImage();
}
