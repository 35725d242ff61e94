// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.entity.Album): one MediaStore bucket,
// or "all images", read from a row of the album cursor (columns AlbumLoader.COLUMNS).
package com.qingmei2.rximagepicker_extension.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    public static final String ALBUM_ID_ALL = "-1";
    public static final String ALBUM_NAME_ALL = "全部图片";
    private final String id;
    private final String displayName;
    private long count;

    public Album(String id, String displayName, long count) {
        this.id = id;
        this.displayName = displayName;
        this.count = count;
    }

    public static Album valueOf(Cursor cursor) {
        return new Album(cursor.getString(0), cursor.getString(1), cursor.getLong(2));
    }

    public String getId() {
        return id;
    }

    public long getCount() {
        return count;
    }

    /**
     * The context argument is ignored: the all-images album always gets a fixed name here, whereas
     * the library looks that name up in its string resources through the context.
     */
    public String getDisplayName(Context context) {
        return isAll() ? ALBUM_NAME_ALL : displayName;
    }

    /** Counts the camera tile, when the gallery shows one. */
    public void addCaptureCount() {
        if (SelectionSpec.getInstance().capture) count++;
    }

    public boolean isAll() {
        return ALBUM_ID_ALL.equals(id);
    }

    public boolean isEmpty() {
        return count == 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeLong(count);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readString(), in.readString(), in.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
