package com.evdario.mall.widget.imagepicker;

import android.net.Uri;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.Single;

/**
 * Implemented by RxImagePicker.create(): openGallery opens the gallery Activity registered with
 * addCustomGallery and emits the picked images' Uris; openCamera takes one photo with the system
 * camera.
 */
public interface ImagePicker {

    /**
     * One emission per picked image, so one gallery visit can deliver several Uris.
     */
    Observable<Uri> openGallery();

    /**
     * Emits exactly one File or an error.
     */
    Single<File> openCamera();
}
