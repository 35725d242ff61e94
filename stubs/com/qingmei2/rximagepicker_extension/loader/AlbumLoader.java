// Stand-in for RxImagePicker's extension (album loading): reads the device's images from the MediaStore and groups
// them by bucket, "all images" first.
package com.qingmei2.rximagepicker_extension.loader;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.MediaStore;

import com.qingmei2.rximagepicker_extension.MimeType;
import com.qingmei2.rximagepicker_extension.entity.Album;
import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AlbumLoader {
    /** Album cursor columns: bucket id, bucket name, image count, row id (a CursorAdapter needs "_id"). */
    public static final String[] COLUMNS = {"bucket_id", "bucket_display_name", "count", "_id"};
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private AlbumLoader() {
    }

    public static Cursor loadAlbums(Context context) {
        Map<String, long[]> counts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        int total = 0;
        Cursor c = query(context, null);
        if (c != null) {
            try {
                while (c.moveToNext()) {
                    String bucket = c.getString(1);
                    if (!counts.containsKey(bucket)) {
                        counts.put(bucket, new long[1]);
                        names.put(bucket, c.getString(2));
                    }
                    counts.get(bucket)[0]++;
                    total++;
                }
            } finally {
                c.close();
            }
        }
        MatrixCursor albums = new MatrixCursor(COLUMNS);
        albums.addRow(new Object[]{Album.ALBUM_ID_ALL, Album.ALBUM_NAME_ALL, total, 0});
        for (Map.Entry<String, long[]> e : counts.entrySet()) {
            albums.addRow(new Object[]{e.getKey(), names.get(e.getKey()), e.getValue()[0], albums.getCount()});
        }
        return albums;
    }

    /** The album's images, newest first. */
    public static List<Item> loadMedia(Context context, Album album) {
        List<Item> items = new ArrayList<>();
        Cursor c = query(context, album.isAll() ? null : album.getId());
        if (c != null) {
            try {
                while (c.moveToNext()) items.add(new Item(c.getLong(0)));
            } finally {
                c.close();
            }
        }
        return items;
    }

    private static Cursor query(Context context, String bucketId) {
        StringBuilder selection = new StringBuilder(MediaStore.Images.Media.MIME_TYPE).append(" IN (");
        List<String> args = new ArrayList<>();
        for (MimeType type : SelectionSpec.getInstance().mimeTypeSet) {
            selection.append(args.isEmpty() ? "?" : ",?");
            args.add(type.toString());
        }
        selection.append(")");
        if (bucketId != null) {
            selection.append(" AND ").append(MediaStore.Images.Media.BUCKET_ID).append("=?");
            args.add(bucketId);
        }
        try {
            return context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    selection.toString(), args.toArray(new String[0]), MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        } catch (SecurityException e) {
            // Without the storage permission the gallery is empty.
            return null;
        }
    }
}
