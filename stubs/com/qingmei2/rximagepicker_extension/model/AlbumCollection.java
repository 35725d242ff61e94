// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.model.AlbumCollection): loads the
// album cursor off the main thread and hands it to the callbacks on the main thread; keeps the chosen album.
package com.qingmei2.rximagepicker_extension.model;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.qingmei2.rximagepicker_extension.loader.AlbumLoader;

public class AlbumCollection {
    private static final String STATE_CURRENT_SELECTION = "state_current_selection";
    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private AlbumCallbacks callbacks;
    private int currentSelection;

    public void onCreate(FragmentActivity activity, AlbumCallbacks callbacks) {
        this.context = activity.getApplicationContext();
        this.callbacks = callbacks;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) currentSelection = savedInstanceState.getInt(STATE_CURRENT_SELECTION);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_SELECTION, currentSelection);
    }

    /**
     * Each call runs the query on a new plain thread and posts the result once to the main thread,
     * whereas the library loads albums through the activity's LoaderManager.
     */
    public void loadAlbums() {
        final Context appContext = context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Cursor albums = AlbumLoader.loadAlbums(appContext);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbacks != null) callbacks.onAlbumLoad(albums);
                    }
                });
            }
        }).start();
    }

    public void onDestroy() {
        if (callbacks != null) callbacks.onAlbumReset();
        callbacks = null;
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    public void setStateCurrentSelection(int currentSelection) {
        this.currentSelection = currentSelection;
    }

    public interface AlbumCallbacks {
        void onAlbumLoad(Cursor cursor);

        void onAlbumReset();
    }
}
