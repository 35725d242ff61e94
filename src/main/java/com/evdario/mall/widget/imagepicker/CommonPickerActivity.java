/*
 * Activity that hosts one CommonImagePickerFragment and forwards its results to
 * ActivityPickerProjector. Each picked Uri and any error are passed on, and completion of the
 * fragment's stream closes the screen. closePicker ends the projector's emission before finishing,
 * and the back key uses the same path.
 */
package com.evdario.mall.widget.imagepicker;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import com.qingmei2.rximagepicker.core.ActivityPickerProjector;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;
import com.evdario.mall.R;

public class CommonPickerActivity extends AppCompatActivity {


    /**
     * The request code CommonImagePickerFragment uses for its preview requests.
     */
    public static final int REQUEST_CODE = 23;
    private CommonImagePickerFragment pickerFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the picker theme applies to the window and the inflated
        // layout.
        setTheme(SelectionSpec.getInstance().themeId);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picker_common);
        initPicker();
    }

    private void initPicker(){
        // A recreated screen takes up the picker the fragment manager brought back, with its
        // selection, rather than adding an empty one over it.
        pickerFragment = (CommonImagePickerFragment) getSupportFragmentManager().findFragmentById(R.id.fl_container);
        if (pickerFragment == null) {
            pickerFragment = new CommonImagePickerFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, pickerFragment).commit();
        }
        // Subscribes right away, since the fragment writes picked Uris into this subject when the
        // user applies.
        pickerFragment.pickImage()
                .subscribe(new Consumer<Uri>() {
                    @Override
                    public void accept(Uri uri) throws Exception {
                        ActivityPickerProjector.getInstance().emitUri(uri);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ActivityPickerProjector.getInstance().emitError(throwable);

                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        closePicker();
                    }
                });
    }

    public void closePicker() {
        // Ends and resets the projector's emission before the activity goes away, so its listeners
        // learn picking is over.
        ActivityPickerProjector.getInstance().endUriEmitAndReset();
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back closes through closePicker instead of the default back behavior.
        closePicker();
    }
}
