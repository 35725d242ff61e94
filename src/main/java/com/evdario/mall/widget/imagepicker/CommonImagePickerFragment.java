/*
 * Image picker screen that loads albums into an AlbumsSpinner and, for each chosen album, puts a
 * CommonImageListGridFragment in the container. The grid reaches this fragment's
 * SelectedItemCollection through SelectionProvider and reports check changes and media clicks back
 * here, and the selection count drives the preview and apply buttons. Picked Uris leave through
 * the PublishSubject that pickImage creates, so pickImage must run before the user can apply.
 * Preview screens answer through onActivityResult, which either applies their selection or
 * overwrites the local one. finishPicking closes the hosting CommonPickerActivity or removes this
 * fragment.
 */
package com.evdario.mall.widget.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.qingmei2.rximagepicker.ui.ICustomPickerConfiguration;
import com.qingmei2.rximagepicker.ui.IGalleryCustomPickerView;
import com.qingmei2.rximagepicker_extension.entity.Album;
import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;
import com.qingmei2.rximagepicker_extension.model.AlbumCollection;
import com.qingmei2.rximagepicker_extension.model.SelectedItemCollection;
import com.qingmei2.rximagepicker_extension.ui.AlbumPreviewActivity;
import com.qingmei2.rximagepicker_extension.ui.SelectedPreviewActivity;
import com.qingmei2.rximagepicker_extension.ui.adapter.AlbumMediaAdapter;
import com.qingmei2.rximagepicker_extension.ui.adapter.AlbumsAdapter;
import com.qingmei2.rximagepicker_extension.ui.widget.AlbumsSpinner;
import com.qingmei2.rximagepicker.core.ActivityPickerProjector;
import com.evdario.mall.R;

import java.util.ArrayList;

public class CommonImagePickerFragment extends Fragment implements View.OnClickListener,
        AdapterView.OnItemSelectedListener,
        IGalleryCustomPickerView,
        AlbumCollection.AlbumCallbacks,
        AlbumMediaAdapter.CheckStateListener,
        AlbumMediaAdapter.OnMediaClickListener,
        CommonImageListGridFragment.SelectionProvider {

    /**
     * Null until pickImage runs; applySelection, completeSelection and the non-activity path of
     * onActivityResult use it directly.
     */
    private PublishSubject<Uri> resultSubject;

    private SelectedItemCollection selectionModel;
    private AlbumsAdapter albumsAdapter;
    private AlbumsSpinner albumSpinner;

    private TextView previewButton;
    private TextView applyButton;
    private View container;
    private View emptyView;
    /**
     * Bound in onViewCreated and released in onDestroyView, so its callbacks run only while the
     * view exists.
     */
    private final AlbumCollection albumCollection = new AlbumCollection();

    /**
     * Set in onViewCreated; the posted album-load runnable and the preview intents use it.
     */
    private Context context;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The clone carries the picker theme from SelectionSpec, so the layout is styled by it
        // whatever the host activity's theme.
        LayoutInflater localInflater = inflater.cloneInContext(
                new ContextThemeWrapper(getActivity(), SelectionSpec.getInstance().themeId));

        return localInflater.inflate(R.layout.fragment_picker_common, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        context = getContext();

        selectionModel = new SelectedItemCollection(context);

        previewButton = view.findViewById(R.id.button_preview);
        applyButton = view.findViewById(R.id.button_apply);
        previewButton.setOnClickListener(this);
        applyButton.setOnClickListener(this);
        container = view.findViewById(R.id.container);
        emptyView = view.findViewById(R.id.empty_view);
        ImageView back = view.findViewById(R.id.button_back);
        back.setOnClickListener(this);

        // Restores the saved selection before updateButtons, so the labels show the restored count
        // after recreation.
        selectionModel.onCreate(savedInstanceState);
        updateButtons();

        // Starts with no cursor; onAlbumLoad swaps one in.
        albumsAdapter = new AlbumsAdapter(context, null, false);

        albumSpinner = new AlbumsSpinner(context);
        albumSpinner.setOnItemSelectedListener(this);
        albumSpinner.setSelectedTextView(
                view.findViewById(R.id.selected_album));
        albumSpinner.setPopupAnchorView(view.findViewById(R.id.toolbar));
        albumSpinner.setAdapter(albumsAdapter);

        // Order matters: callbacks are bound first, the restored state supplies the current album
        // position, and loadAlbums then leads to onAlbumLoad.
        albumCollection.onCreate(getActivity(), this);
        albumCollection.onRestoreInstanceState(savedInstanceState);
        albumCollection.loadAlbums();
    }

    @Override
    public void display(FragmentActivity activity, int containerId, String fragmentTag,
                  ICustomPickerConfiguration options) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // Adds the fragment only when the tag is unused, so repeated calls do nothing; containerId
        // 0 throws only on that add path.
        if (fragmentManager.findFragmentByTag(fragmentTag) == null) {
            if (containerId == 0) {
                throw new IllegalArgumentException("the viewContainer == 0, please configrate the containerViewId in the " +
                        "@Gallery annotation.");
            }
            fragmentManager.beginTransaction().add(containerId, this, fragmentTag).commit();
        }
    }

    /**
     * 返回 Uri 的 Observable 对象。
     */
    @Override
    public Observable<Uri> pickImage() {
        // Each call replaces the subject, so an earlier subscriber receives no further items.
        resultSubject = PublishSubject.create();
        return resultSubject;
    }

    /**
     * 关闭图片选择器。如果该 Fragment 托管于 Activity 、则关闭该 Activity， 否则将 Fragment 移除。
     */
    public void finishPicking() {

        // Inside CommonPickerActivity the activity itself closes; anywhere else only this fragment
        // is removed.
        if (getActivity() instanceof CommonPickerActivity) {
            ((CommonPickerActivity) getActivity()).closePicker();
        } else {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.remove(this);
            transaction.commit();
        }
        // Runs in both branches after the close is requested.
        SelectionSpec.getInstance().onFinished();
    }

    @Override
    public void onAlbumLoad(final Cursor cursor) {

        albumsAdapter.swapCursor(cursor);
        // Runs on the main thread after swapCursor has returned; the cursor is positioned there
        // before Album.valueOf reads it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                cursor.moveToPosition(albumCollection.getCurrentSelection());
                albumSpinner.setSelection(context, albumCollection.getCurrentSelection());
                Album album = Album.valueOf(cursor);
                // The all-media album gets its capture count added before display; onItemSelected
                // does the same.
                if (album.isAll()) {
                    album.addCaptureCount();
                }
                showAlbum(album);
            }
        });
    }

    @Override
    public void onAlbumReset() {
        // Drops the cursor so the adapter holds no reference to a reset loader result.
        albumsAdapter.swapCursor(null);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        // Stores the position so saved state and a later onAlbumLoad select this album again.
        albumCollection.setStateCurrentSelection(position);
        // The adapter cursor must sit on the selected row before Album.valueOf reads from it.
        albumsAdapter.getCursor().moveToPosition(position);
        Album album = Album.valueOf(albumsAdapter.getCursor());
        if (album.isAll()) {
            album.addCaptureCount();
        }
        showAlbum(album);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Three label states: nothing selected disables both buttons; one item in single mode keeps
     * the default text; otherwise the count is shown, e.g. 3 formats button_apply with 3.
     */
    private void updateButtons() {

        int count = selectionModel.count();
        if (count == 0) {
            previewButton.setEnabled(false);
            applyButton.setEnabled(false);
            applyButton.setText(getString(R.string.button_apply_default));
        } else if (count == 1 && SelectionSpec.getInstance().singleSelectionModeEnabled()) {
            previewButton.setEnabled(true);
            applyButton.setText(R.string.button_apply_default);
            applyButton.setEnabled(true);
        } else {
            previewButton.setEnabled(true);
            applyButton.setEnabled(true);
            applyButton.setText(getString(R.string.button_apply, count));
        }
    }

    private void showAlbum(Album album) {

        // The empty view appears only for an empty all-media album; other empty albums still get a
        // grid.
        if (album.isAll() && album.isEmpty()) {
            container.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // A fresh grid is built on each album change and tagged with its class name so
            // onActivityResult can find it; commitAllowingStateLoss avoids the exception commit
            // throws when state has already been saved, as can happen when the posted load
            // callback runs late.
            CommonImageListGridFragment photoSelectionFragment = CommonImageListGridFragment.newInstance(album);
            photoSelectionFragment.setListeners(this, this, this);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.container, photoSelectionFragment,
                            CommonImageListGridFragment.class.getSimpleName())
                    .commitAllowingStateLoss();
        }
    }

    /** Keeps the selection and the chosen album for onViewCreated after recreation. */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        selectionModel.onSaveInstanceState(outState);
        albumCollection.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
        // Pairs with albumCollection.onCreate in onViewCreated.
        albumCollection.onDestroy();
    }

    @Override
    public void onMediaClick(Album album, Item item, int adapterPosition) {
        // The preview gets the tapped item, its album and the current selection as a bundle.
        Intent intent = new Intent(context, AlbumPreviewActivity.class);
        intent.putExtra("extra_album", album);
        intent.putExtra("extra_item", item);
        intent.putExtra("extra_default_bundle", selectionModel.getDataWithBundle());
        // Uses the same request code as the preview button, so both results go through
        // onActivityResult.
        startActivityForResult(intent, CommonPickerActivity.REQUEST_CODE);
    }

    @Override
    public void onUpdate() {
        // Called by the grid's adapter when a check state changes, keeping the button labels in
        // step with the shared selection.
        updateButtons();
    }

    @Override
    public SelectedItemCollection provideSelectionModel() {
        // The grid fragment reads and edits this same instance, so its checks show up here at
        // once.
        return selectionModel;
    }

    @Override
    public void onClick(View v) {

        // Preview shows only the selected items and answers in onActivityResult like the media
        // preview.
        if (v.getId() == R.id.button_preview) {
            Intent intent = new Intent(context, SelectedPreviewActivity.class);
            intent.putExtra("extra_default_bundle", selectionModel.getDataWithBundle());
            startActivityForResult(intent, CommonPickerActivity.REQUEST_CODE);
        } else if (v.getId() == R.id.button_apply) {
            applySelection();
        }else if(v.getId() == R.id.button_back){
            //back
            getActivity().onBackPressed();
        }
    }

    /**
     * 提交成功获取 Uri 数据。
     */
    private void applySelection() {
        // An empty selection emits nothing and only completes.
        for (Uri uri : selectionModel.asListOfUri()) {
            resultSubject.onNext(uri);
        }
        completeSelection();
    }

    /**
     * 通知选择完毕， 并关闭选择器。
     */
    private void completeSelection() {
        // Completing first lets a subscriber run its completion action before the picker is
        // closed.
        resultSubject.onComplete();
        finishPicking();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Only delegates to the superclass.
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only results for REQUEST_CODE with RESULT_OK are handled; data is read as non-null
        // from there on.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CommonPickerActivity.REQUEST_CODE) {
                // Both preview screens return their edited selection under these keys; a missing
                // collection type reads as 0.
                Bundle resultBundle = data.getBundleExtra("extra_result_bundle");
                ArrayList<Item> selected = resultBundle.getParcelableArrayList("state_selection");
                int collectionType = resultBundle.getInt("state_collection_type", 0);
                // Apply from preview: inside CommonPickerActivity items go straight to emitUri,
                // elsewhere through resultSubject. The picker then closes without onComplete on
                // resultSubject.
                if (data.getBooleanExtra("extra_result_apply", false)) {
                    if (selected != null) {
                        for (Item item : selected) {
                            if (getActivity() instanceof CommonPickerActivity) {
                                ActivityPickerProjector.getInstance().emitUri(item.getContentUri());
                            } else {
                                resultSubject.onNext(item.getContentUri());
                            }
                        }
                    }
                    finishPicking();
                } else {
                    // Without apply, the preview's edits replace the local selection, then the
                    // grid and the buttons are refreshed to match.
                    selectionModel.overwrite(selected, collectionType);
                    Fragment mediaSelectionFragment = getChildFragmentManager().findFragmentByTag(
                            CommonImageListGridFragment.class.getSimpleName());
                    // Also false when no grid fragment has been added, in which case only the
                    // buttons update.
                    if (mediaSelectionFragment instanceof CommonImageListGridFragment) {
                        ((CommonImageListGridFragment) mediaSelectionFragment).refreshSelection();
                    }
                    updateButtons();
                }
            }
        }
    }
}
