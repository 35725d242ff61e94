// Stand-in for RxImagePicker's extension (com.qingmei2.rximagepicker_extension.model.SelectedItemCollection): the
// images chosen so far, bounded by SelectionSpec.maxSelectable, passed between screens as a Bundle.
package com.qingmei2.rximagepicker_extension.model;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.qingmei2.rximagepicker_extension.entity.Item;
import com.qingmei2.rximagepicker_extension.entity.SelectionSpec;

import java.util.ArrayList;
import java.util.List;

public class SelectedItemCollection {
    public static final String STATE_SELECTION = "state_selection";
    public static final String STATE_COLLECTION_TYPE = "state_collection_type";
    private final Context context;
    private ArrayList<Item> items = new ArrayList<>();
    private int collectionType;

    public SelectedItemCollection(Context context) {
        this.context = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle == null) return;
        ArrayList<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
        if (saved != null) items = saved;
        collectionType = bundle.getInt(STATE_COLLECTION_TYPE, 0);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putAll(getDataWithBundle());
    }

    public Bundle getDataWithBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(items));
        bundle.putInt(STATE_COLLECTION_TYPE, collectionType);
        return bundle;
    }

    public void overwrite(ArrayList<Item> items, int collectionType) {
        this.items = items == null ? new ArrayList<Item>() : new ArrayList<>(items);
        this.collectionType = collectionType;
    }

    public List<Item> asList() {
        return new ArrayList<>(items);
    }

    public List<Uri> asListOfUri() {
        List<Uri> uris = new ArrayList<>();
        for (Item item : items) uris.add(item.getContentUri());
        return uris;
    }

    public int count() {
        return items.size();
    }

    public boolean isSelected(Item item) {
        return items.contains(item);
    }

    /** 1-based position of the item in the selection, 0 when not selected. */
    public int checkedNumOf(Item item) {
        return items.indexOf(item) + 1;
    }

    /**
     * Selects or unselects the item. In single-selection mode a new choice replaces the old one; when the
     * maximum is reached the user is told and nothing changes (returns false).
     */
    public boolean toggle(Item item) {
        SelectionSpec spec = SelectionSpec.getInstance();
        if (items.remove(item)) return true;
        if (spec.singleSelectionModeEnabled()) items.clear();
        if (items.size() >= spec.maxSelectable) {
            Toast.makeText(context, "最多只能选择" + spec.maxSelectable + "张图片", Toast.LENGTH_SHORT).show();
            return false;
        }
        items.add(item);
        return true;
    }
}
