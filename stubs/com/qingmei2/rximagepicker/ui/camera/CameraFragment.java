// Stand-in for RxImagePicker's system camera picker: a headless Fragment that has the system camera write a new
// MediaStore image and emits its content Uri (an error when the capture is cancelled or cannot start).
package com.qingmei2.rximagepicker.ui.camera;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.concurrent.CancellationException;

import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;

public class CameraFragment extends Fragment {
    private static final int REQUEST_CAPTURE = 0x3a1;
    private final SingleSubject<Uri> result = SingleSubject.create();
    private Uri output;

    public static Single<Uri> capture(FragmentActivity activity) {
        CameraFragment fragment = new CameraFragment();
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "rximagepicker_camera").commitAllowingStateLoss();
        return fragment.result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            finish(new CancellationException("capture lost with the recreated screen"));
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        try {
            output = getContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (output == null) throw new IllegalStateException("MediaStore refused a new image");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (RuntimeException e) {
            finish(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE) return;
        if (resultCode == Activity.RESULT_OK) {
            result.onSuccess(output);
            remove();
        } else {
            finish(new CancellationException("capture cancelled"));
        }
    }

    private void finish(Throwable error) {
        if (output != null && getContext() != null) getContext().getContentResolver().delete(output, null, null);
        result.onError(error);
        remove();
    }

    private void remove() {
        if (getFragmentManager() != null) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
