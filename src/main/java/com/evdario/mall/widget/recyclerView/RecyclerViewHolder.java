package com.evdario.mall.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * Holder for RecyclerAdapter rows; child views are looked up once and cached by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Valid for the holder's life because its itemView never changes.
     */
    private final SparseArray<View> views = new SparseArray<>();
    /**
     * Index in the adapter's data list (header excluded), set on every bind.
     */
    int itemPosition;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        if (view == null) {
            // A missing id caches null and is searched again next time.
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public View getItemView() {
        return itemView;
    }

    public View getConvertView() {
        return itemView;
    }

    /**
     * The data index as of the last bind; it may lag after inserts until the row is rebound.
     */
    public int getItemPosition() {
        return itemPosition;
    }
}
