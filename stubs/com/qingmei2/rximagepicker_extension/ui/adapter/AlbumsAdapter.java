// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.ui.adapter.AlbumsAdapter): the rows
// of the album list (name and image count).
package com.qingmei2.rximagepicker_extension.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.qingmei2.rximagepicker_extension.entity.Album;

public class AlbumsAdapter extends CursorAdapter {

    public AlbumsAdapter(Context context, Cursor c, boolean autoRequery) {
        super(context, c, autoRequery);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Album album = Album.valueOf(cursor);
        ((TextView) view).setText(album.getDisplayName(context) + " (" + album.getCount() + ")");
    }
}
