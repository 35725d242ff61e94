/*
 * Shows one album's media as a grid and relays the grid adapter's events outward. newInstance
 * stores the Album in the arguments; onCreateView builds a RecyclerView whose column count comes
 * from SelectionSpec's spanCount; onViewCreated loads the album's items on a worker thread and
 * posts the result back to the RecyclerView, where showItems builds the AlbumMediaAdapter. The
 * adapter takes its checked state from the SelectedItemCollection that the SelectionProvider
 * supplies, so setListeners must run before the load finishes or the grid stays empty. Check-state
 * changes and taps go to the stored listeners when they are set, and a capture tile starts the
 * camera.
 */
package com.evdario.mall.widget.imagepicker;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qingmei2.rximagepicker.core.ActivityPickerProjector;
import com.qingmei2.rximagepicker.ui.camera.CameraFragment;
import com.qingmei2.rximagepicker_extension.entity.Album;
import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;
import com.qingmei2.rximagepicker_extension.loader.AlbumLoader;
import com.qingmei2.rximagepicker_extension.model.SelectedItemCollection;
import com.qingmei2.rximagepicker_extension.ui.adapter.AlbumMediaAdapter;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * Grid of one album's images inside CommonImagePickerFragment; selection changes and taps go to the
 * listeners set with setListeners. In the "all" album a camera tile comes first when the gallery
 * shows the camera; its photo is returned at once and closes the picker.
 */
public class CommonImageListGridFragment extends Fragment implements AlbumMediaAdapter.CheckStateListener,
        AlbumMediaAdapter.OnMediaClickListener, AlbumMediaAdapter.OnPhotoCapture {

    /**
     * Bundle key under which newInstance stores the Album that onViewCreated reads back.
     */
    private static final String EXTRA_ALBUM = "extra_album";

    /**
     * Supplies the shared selection model; showItems builds no adapter while this is null.
     */
    private SelectionProvider selectionProvider;
    private AlbumMediaAdapter.CheckStateListener checkStateListener;
    private AlbumMediaAdapter.OnMediaClickListener onMediaClickListener;
    private RecyclerView recyclerView;
    /**
     * Stays null until showItems runs, which is why refreshSelection checks it first.
     */
    private AlbumMediaAdapter adapter;

    public interface SelectionProvider {
        SelectedItemCollection provideSelectionModel();
    }

    public static CommonImageListGridFragment newInstance(Album album) {
        CommonImageListGridFragment fragment = new CommonImageListGridFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_ALBUM, album);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Any of the three may be null: onUpdate and onMediaClick drop events whose listener is
     * missing, and a null provider leaves the grid empty.
     */
    public void setListeners(SelectionProvider selectionProvider,
                             AlbumMediaAdapter.CheckStateListener checkStateListener,
                             AlbumMediaAdapter.OnMediaClickListener onMediaClickListener) {
        this.selectionProvider = selectionProvider;
        this.checkStateListener = checkStateListener;
        this.onMediaClickListener = onMediaClickListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        recyclerView = new RecyclerView(inflater.getContext());
        // Math.max keeps at least one column, so a spanCount of 0 or below gives a single-column
        // grid instead of an invalid one.
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(),
                Math.max(1, SelectionSpec.getInstance().spanCount)));
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final Album album = getArguments().getParcelable(EXTRA_ALBUM);
        // The worker thread uses the application context, which outlives this fragment.
        final Context appContext = getContext().getApplicationContext();
        // MediaStore is read off the main thread; the grid is filled once the view is still there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Item> items = AlbumLoader.loadMedia(appContext, album);
                // Posting to the RecyclerView runs showItems on the main thread, where the adapter
                // has to be set.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        showItems(album, items);
                    }
                });
            }
        }).start();
    }

    private void showItems(Album album, List<Item> items) {
        // isAdded is false once the fragment is detached, so a load that finishes late is dropped;
        // a missing provider drops it as well.
        if (!isAdded() || selectionProvider == null) {
            return;
        }
        // The camera tile is added only for the all-items album and only when capture is on; it
        // takes adapter position 0 and moves every photo down by one.
        if (album.isAll() && SelectionSpec.getInstance().capture) {
            items.add(0, Item.CAPTURE);
        }
        // Selection state is shared with the provider's model, so checks made here show up
        // wherever that model is used.
        adapter = new AlbumMediaAdapter(album, items, selectionProvider.provideSelectionModel());
        adapter.registerCheckStateListener(this);
        adapter.registerOnMediaClickListener(this);
        adapter.registerOnPhotoCapture(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebinds every cell so check marks follow selection changes made outside this grid; before
     * the load finishes there is nothing to refresh.
     */
    public void refreshSelection() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUpdate() {
        if (checkStateListener != null) {
            checkStateListener.onUpdate();
        }
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        if (onMediaClickListener != null) {
            onMediaClickListener.onMediaClick(album, item, adapterPosition);
        }
    }

    @Override
    public void capture() {
        // On success the photo's Uri is emitted through ActivityPickerProjector, and the picker is
        // finished only when this grid sits inside a CommonImagePickerFragment; anywhere else the
        // Uri is still emitted and the grid stays open.
        CameraFragment.capture(getActivity()).subscribe(new Consumer<Uri>() {
            @Override
            public void accept(Uri uri) {
                ActivityPickerProjector.getInstance().emitUri(uri);
                if (getParentFragment() instanceof CommonImagePickerFragment) {
                    ((CommonImagePickerFragment) getParentFragment()).finishPicking();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // A cancelled capture leaves the grid open.
            }
        });
    }
}
