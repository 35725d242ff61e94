// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.MimeType): the image types the
// gallery lists.
package com.qingmei2.rximagepicker_extension;

import java.util.EnumSet;
import java.util.Set;

/**
 * Images only; the library's enum also lists video types.
 */
public enum MimeType {
    JPEG("image/jpeg"), PNG("image/png"), GIF("image/gif"), BMP("image/x-ms-bmp"), WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public static Set<MimeType> ofAll() {
        return EnumSet.allOf(MimeType.class);
    }

    @Override
    public String toString() {
        return mimeTypeName;
    }
}
