/*
 * Maps adapter positions to an optional header, the data rows and an optional footer, and leaves
 * data-row binding to subclasses through convert and onBindItemView. The header and footer views
 * are handed in whole and used as holder views directly. Every mutator calls notifyDataSetChanged,
 * so any change rebinds the whole list.
 */
package com.evdario.mall.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-layout adapter with an optional header row (type 16, position 0) and footer row (type 18,
 * after the data). setData keeps the list it is given, so callers may pass their own list back.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    public static final int TYPE_HEADER = 16;
    public static final int TYPE_ITEM = 17;
    public static final int TYPE_FOOTER = 18;

    protected Context context;
    /**
     * May be null after setData(null); getDataCount and addData both handle that.
     */
    private List<T> data;
    private int layoutRes;
    private View headerView;
    private View footerView;

    public RecyclerAdapter(Context context, int layoutRes) {
        // Starts with an empty ArrayList so addData and clear work before any setData.
        this(context, new ArrayList<T>(), layoutRes);
    }

    public RecyclerAdapter(Context context, List<T> data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    protected abstract void convert(RecyclerViewHolder holder, T item);

    /**
     * Called after convert for every data row; position is the index in the data list.
     */
    protected void onBindItemView(View itemView, int position) {

    }

    /**
     * No copy is made, so later edits to the caller's list show up on the next notify.
     */
    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * A null list is replaced by a new ArrayList first; more itself must not be null, and the
     * items are added to whatever list setData stored.
     */
    public void addData(List<T> more) {
        if (data == null) {
            data = new ArrayList<>();
        }
        data.addAll(more);
        notifyDataSetChanged();
    }

    /**
     * Empties the stored list object itself, so a list passed to setData is emptied too.
     */
    public void clear() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public int getDataCount() {
        return data == null ? 0 : data.size();
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // The footer follows the last data row: with a header and 5 items, 0 is the header, 1 to 5
        // the data and 6 the footer.
        if (footerView != null && position == headerCount() + getDataCount()) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return headerCount() + getDataCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The given view itself becomes the holder's view, which works because header and
            // footer each fill a single row.
            return new RecyclerViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new RecyclerViewHolder(footerView);
        }
        return new RecyclerViewHolder(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Header and footer views are filled by whoever supplied them, so they are not bound here.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // Subtracting the header turns positions into data indexes: with a header, position 1 is
        // data index 0.
        int index = position - headerCount();
        holder.itemPosition = index;
        convert(holder, data.get(index));
        onBindItemView(holder.itemView, index);
    }
}
