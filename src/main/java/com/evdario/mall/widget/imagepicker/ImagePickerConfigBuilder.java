package com.evdario.mall.widget.imagepicker;

import android.support.annotation.StyleRes;

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;
import com.qingmei2.rximagepicker_extension.MimeType;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;

import java.util.Set;

/**
 * Gallery settings for RxImagePicker's addCustomGallery; they take effect when the gallery opens.
 * The gallery lists images only, so mediaTypeExclusive has nothing to choose between.
 */
public class ImagePickerConfigBuilder {
    /**
     * Each builder owns its own SelectionSpec rather than SelectionSpec.getInstance().
     */
    private final SelectionSpec spec = new SelectionSpec();

    public ImagePickerConfigBuilder(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        // The set is stored as given.
        spec.mimeTypeSet = mimeTypes;
    }

    public ImagePickerConfigBuilder setMaxCount(int maxCount) {
        spec.maxSelectable = maxCount;
        return this;
    }

    public ImagePickerConfigBuilder setShowCamera(boolean showCamera) {
        spec.capture = showCamera;
        return this;
    }

    /** Numbers the selected images instead of ticking them. */
    public ImagePickerConfigBuilder setCountable(boolean countable) {
        spec.countable = countable;
        return this;
    }

    public ImagePickerConfigBuilder setSpanCount(int spanCount) {
        // A value below 1 is raised to 1 by the grid fragment.
        spec.spanCount = spanCount;
        return this;
    }

    public ImagePickerConfigBuilder setTheme(@StyleRes int themeId) {
        spec.themeId = themeId;
        return this;
    }

    /**
     * Returns the builder's own spec object, so setters called after build still change it.
     */
    public ICustomPickerConfiguration build() {
        return spec;
    }
}
