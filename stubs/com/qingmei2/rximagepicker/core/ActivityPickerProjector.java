// Stand-in for RxImagePicker (com.qingmei2.rximagepicker.core.ActivityPickerProjector): carries the Uris a picker
// Activity emits to the stream its caller got from pickImage().
package com.qingmei2.rximagepicker.core;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public final class ActivityPickerProjector {
    private static final ActivityPickerProjector INSTANCE = new ActivityPickerProjector();
    private PublishSubject<Uri> subject = PublishSubject.create();

    public static ActivityPickerProjector getInstance() {
        return INSTANCE;
    }

    public Observable<Uri> pickImage() {
        subject = PublishSubject.create();
        return subject;
    }

    public void emitUri(Uri uri) {
        subject.onNext(uri);
    }

    public void emitError(Throwable e) {
        subject.onError(e);
    }

    public void endUriEmitAndReset() {
        PublishSubject<Uri> ended = subject;
        subject = PublishSubject.create();
        ended.onComplete();
    }
}
