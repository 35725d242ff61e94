// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.entity.SelectionSpec): the gallery
// settings. A configured instance copies itself into the shared one when the gallery is shown (onDisplay);
// onFinished puts the shared one back to the defaults.
package com.qingmei2.rximagepicker_extension.entity;

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;
import com.qingmei2.rximagepicker_extension.MimeType;

import java.util.Set;

public final class SelectionSpec implements ICustomPickerConfiguration {
    private static final SelectionSpec INSTANCE = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    public int themeId;
    public int maxSelectable = 1;
    public int spanCount = 3;
    public boolean capture;
    public boolean countable;

    public static SelectionSpec getInstance() {
        return INSTANCE;
    }

    public boolean singleSelectionModeEnabled() {
        return maxSelectable == 1;
    }

    @Override
    public void onDisplay() {
        INSTANCE.copyFrom(this);
    }

    @Override
    public void onFinished() {
        INSTANCE.copyFrom(new SelectionSpec());
    }

    private void copyFrom(SelectionSpec other) {
        mimeTypeSet = other.mimeTypeSet;
        themeId = other.themeId;
        maxSelectable = other.maxSelectable;
        spanCount = other.spanCount;
        capture = other.capture;
        countable = other.countable;
    }
}
