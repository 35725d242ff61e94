/*
 * Flattens sections into one adapter list and maps positions back to section coordinates. locate
 * walks the sections, subtracting each one's row count, to turn an adapter position into a section
 * and an index; getItemCount sums the same sizes, getItemViewType classifies the result, and
 * onCreateViewHolder and onBindViewHolder route each type to the matching abstract create or bind
 * method. Every lookup walks the sections again, so the counts a subclass reports must stay the
 * same between notifications, or positions and counts disagree. Taps on item rows reach the
 * OnItemClickListener as a section and an index.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Adapter of sections. Rows run: optional layout header, then per section its header, its items
 * and an optional footer, and last the layout footer, which is always present.
 * Item view types come from getSectionItemViewType (default -3); the other row types are the
 * negative constants below, so subclasses must not use them for items.
 */
public abstract class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_SECTION_HEADER = -1;
    public static final int TYPE_SECTION_FOOTER = -2;
    public static final int TYPE_ITEM = -3;
    public static final int TYPE_LAYOUT_HEADER = -10;
    public static final int TYPE_LAYOUT_FOOTER = -11;

    /**
     * Optional; item taps do nothing while it is null.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    protected abstract boolean hasLayoutHeader();

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract boolean hasFooterInSection(int section);

    protected abstract RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createBodyHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType);

    protected abstract RecyclerView.ViewHolder createLayoutFooterHolder(ViewGroup parent, int viewType);

    protected abstract void bindHeader(RecyclerView.ViewHolder holder, int section);

    protected abstract void bindBody(RecyclerView.ViewHolder holder, int section, int position);

    protected abstract void bindFooter(RecyclerView.ViewHolder holder, int section);

    protected abstract void bindLayoutHeader(RecyclerView.ViewHolder holder);

    protected abstract void bindLayoutFooter(RecyclerView.ViewHolder holder);

    /**
     * Override to give items several view types; any value other than the four header and footer
     * constants reaches createBodyHolder.
     */
    protected int getSectionItemViewType(int section, int position) {
        return TYPE_ITEM;
    }

    /**
     * {section, index} of an adapter position: index -1 is the section header and index ==
     * item count the section footer; section -1 is the layout header and section ==
     * getSectionCount() the layout footer.
     */
    private int[] locate(int position) {
        // Steps past the layout header row first, so position 0 gives p -1 and maps to the layout
        // header.
        int p = hasLayoutHeader() ? position - 1 : position;
        if (p < 0) {
            return new int[]{-1, 0};
        }
        int count = getSectionCount();
        for (int section = 0; section < count; section++) {
            // A section's rows are its header, its items and maybe a footer: 3 items with a footer
            // give size 5, where p 0 is the header, 1 to 3 the items (index 0 to 2) and 4 the
            // footer (index 3).
            int size = getItemCountForSection(section) + (hasFooterInSection(section) ? 2 : 1);
            if (p < size) {
                // p - 1 drops the header, so the header comes out as -1 and the footer as the item
                // count.
                return new int[]{section, p - 1};
            }
            p -= size;
        }
        // Positions past all sections map to the layout footer, including any beyond getItemCount.
        return new int[]{count, 0};
    }

    @Override
    public int getItemCount() {
        // 1 counts the layout footer, which is always present; 2 adds the layout header.
        int count = hasLayoutHeader() ? 2 : 1;
        for (int section = 0; section < getSectionCount(); section++) {
            count += getItemCountForSection(section) + (hasFooterInSection(section) ? 2 : 1);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int[] at = locate(position);
        // Layout rows are checked before the index, because their index of 0 carries no meaning.
        if (at[0] < 0) {
            return TYPE_LAYOUT_HEADER;
        }
        if (at[0] == getSectionCount()) {
            return TYPE_LAYOUT_FOOTER;
        }
        if (at[1] < 0) {
            return TYPE_SECTION_HEADER;
        }
        // An index equal to the item count only occurs when the section has a footer, since size
        // counts it only then.
        if (at[1] == getItemCountForSection(at[0])) {
            return TYPE_SECTION_FOOTER;
        }
        return getSectionItemViewType(at[0], at[1]);
    }

    /**
     * True for every row that is not a section item; these rows span a whole grid line.
     */
    public boolean isHeaderOrFooter(int position) {
        // Shares the classification with getItemViewType, so a subclass's custom item types all
        // count as items.
        int type = getItemViewType(position);
        return type == TYPE_SECTION_HEADER || type == TYPE_SECTION_FOOTER
                || type == TYPE_LAYOUT_HEADER || type == TYPE_LAYOUT_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the four row constants is treated as an item type.
        switch (viewType) {
            case TYPE_SECTION_HEADER:
                return createHeaderHolder(parent, viewType);
            case TYPE_SECTION_FOOTER:
                return createFooterHolder(parent, viewType);
            case TYPE_LAYOUT_HEADER:
                return createLayoutHeaderHolder(parent, viewType);
            case TYPE_LAYOUT_FOOTER:
                return createLayoutFooterHolder(parent, viewType);
            default:
                return createBodyHolder(parent, viewType);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // locate and getItemViewType each walk the sections, so every bind makes two passes over
        // them.
        int[] at = locate(position);
        switch (getItemViewType(position)) {
            case TYPE_SECTION_HEADER:
                bindHeader(holder, at[0]);
                break;
            case TYPE_SECTION_FOOTER:
                bindFooter(holder, at[0]);
                break;
            case TYPE_LAYOUT_HEADER:
                bindLayoutHeader(holder);
                break;
            case TYPE_LAYOUT_FOOTER:
                bindLayoutFooter(holder);
                break;
            default:
                bindBody(holder, at[0], at[1]);
                // The row is located again on click, so the reported position follows list shifts.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            int[] clicked = locate(holder.getLayoutPosition());
                            onItemClickListener.onItemClick(clicked[0], clicked[1]);
                        }
                    }
                });
        }
    }

    /**
     * Receives the section and the zero-based index within it, the section header not counted.
     */
    public interface OnItemClickListener {
        void onItemClick(int section, int positionInSection);
    }
}
