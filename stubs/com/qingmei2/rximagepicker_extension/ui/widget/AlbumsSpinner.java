// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.ui.widget.AlbumsSpinner): a tap on
// the album name opens the album list; choosing one shows its name and tells the listener.
package com.qingmei2.rximagepicker_extension.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import com.qingmei2.rximagepicker_extension.entity.Album;

public class AlbumsSpinner {
    private final ListPopupWindow popup;
    private CursorAdapter adapter;
    private TextView selected;
    private AdapterView.OnItemSelectedListener listener;

    public AlbumsSpinner(Context context) {
        popup = new ListPopupWindow(context);
        popup.setModal(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showSelected(parent.getContext(), position);
                if (listener != null) listener.onItemSelected(parent, view, position, id);
            }
        });
    }

    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelection(Context context, int position) {
        popup.setSelection(position);
        showSelected(context, position);
    }

    public void setAdapter(CursorAdapter adapter) {
        this.adapter = adapter;
        popup.setAdapter(adapter);
    }

    public void setSelectedTextView(TextView textView) {
        selected = textView;
        selected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.getCount() > 0) popup.show();
            }
        });
    }

    public void setPopupAnchorView(View view) {
        popup.setAnchorView(view);
    }

    private void showSelected(Context context, int position) {
        popup.dismiss();
        Cursor cursor = adapter == null ? null : adapter.getCursor();
        if (selected != null && cursor != null && cursor.moveToPosition(position)) {
            selected.setText(Album.valueOf(cursor).getDisplayName(context));
        }
    }
}
