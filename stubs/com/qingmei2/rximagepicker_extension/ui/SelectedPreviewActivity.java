// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.ui.SelectedPreviewActivity):
// previews the images selected so far.
package com.qingmei2.rximagepicker_extension.ui;

public class SelectedPreviewActivity extends BasePreviewActivity {

    @Override
    protected int loadItems() {
        items.addAll(selection.asList());
        return 0;
    }
}
