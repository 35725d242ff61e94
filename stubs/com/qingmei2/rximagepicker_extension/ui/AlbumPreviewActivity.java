// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.ui.AlbumPreviewActivity): previews
// the album ("extra_album") starting at the tapped image ("extra_item").
package com.qingmei2.rximagepicker_extension.ui;

import com.qingmei2.rximagepicker_extension.entity.Album;
import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.loader.AlbumLoader;

public class AlbumPreviewActivity extends BasePreviewActivity {
    public static final String EXTRA_ALBUM = "extra_album";
    public static final String EXTRA_ITEM = "extra_item";

    @Override
    protected int loadItems() {
        Album album = getIntent().getParcelableExtra(EXTRA_ALBUM);
        Item item = getIntent().getParcelableExtra(EXTRA_ITEM);
        if (album != null) items.addAll(AlbumLoader.loadMedia(this, album));
        if (item != null && !items.contains(item)) items.add(0, item);
        return Math.max(0, items.indexOf(item));
    }
}
