// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.entity.Item): one image of the
// MediaStore (or the camera tile of the grid).
package com.qingmei2.rximagepicker_extension.entity;

import android.content.ContentUris;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

/**
 * Keeps only the id; the library's Item adds mime type, size and duration.
 */
public class Item implements Parcelable {
    public static final long ITEM_ID_CAPTURE = -1;
    public static final Item CAPTURE = new Item(ITEM_ID_CAPTURE);
    public final long id;

    public Item(long id) {
        this.id = id;
    }

    public Uri getContentUri() {
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    public boolean isCapture() {
        return id == ITEM_ID_CAPTURE;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Item && ((Item) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }

    public static final Creator<Item> CREATOR = new Creator<Item>() {
        @Override
        public Item createFromParcel(Parcel in) {
            return new Item(in.readLong());
        }

        @Override
        public Item[] newArray(int size) {
            return new Item[size];
        }
    };
}
