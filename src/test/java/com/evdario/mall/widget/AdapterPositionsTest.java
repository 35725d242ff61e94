/*
 * Checks how the two list adapters map adapter positions to view types and to data indices by
 * creating and binding every position by hand, with no RecyclerView laying them out. For
 * RecyclerAdapter, the header comes first and the footer right after the data, and convert
 * receives the item's index within the data. For SectionedRecyclerViewAdapter, a two-section
 * subclass pins the type sequence of layout header, section headers, bodies and footers. It also
 * pins the section and index that a row click reports.
 */
package com.evdario.mall.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdapterPositionsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Used only as the parent passed to createViewHolder; it is never attached to a window.
     */
    private final ViewGroup parent = new FrameLayout(context);

    @Test
    public void headerIsFirstAndFooterFollowsTheData() {
        final List<String> bound = new ArrayList<>();
        RecyclerAdapter<String> adapter = new RecyclerAdapter<String>(context,
                new ArrayList<>(Arrays.asList("a", "b")), android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(RecyclerViewHolder holder, String item) {
                // Recording the holder's item position with each item shows whether the header
                // shifts the data index.
                bound.add(item + holder.getItemPosition());
            }
        };
        adapter.setHeaderView(new View(context));
        adapter.setFooterView(new View(context));
        // Two data items plus one header and one footer give 4 rows.
        assertEquals(4, adapter.getItemCount());
        int[] types = new int[4];
        for (int i = 0; i < 4; i++) {
            types[i] = adapter.getItemViewType(i);
            // Creating and binding each position directly calls convert only for the data rows, as
            // the bound list below shows.
            adapter.bindViewHolder(adapter.createViewHolder(parent, types[i]), i);
        }
        assertEquals(16, types[0]);
        // The footer sits at data size + 1, here position 3, just after the last item.
        assertEquals(18, types[adapter.getData().size() + 1]);
        // "b" sits at adapter position 2 but binds with 1, so the index passed to convert excludes
        // the header.
        assertEquals(Arrays.asList("a0", "b1"), bound);
    }

    @Test
    public void sectionRowsMapToSectionAndIndex() {
        SectionedRecyclerViewAdapter adapter = new TwoSections();
        final List<String> clicks = new ArrayList<>();
        adapter.setOnItemClickListener(new SectionedRecyclerViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int section, int positionInSection) {
                clicks.add(section + ":" + positionInSection);
            }
        });
        // layout header, [header, 2 items, footer], [header, 1 item], layout footer
        int[] expected = {-10, -1, -3, -3, -2, -1, -3, -11};
        // 8 rows: the layout header, 1 + 2 + 1 for section 0, 1 + 1 for section 1, and the layout
        // footer.
        assertEquals(expected.length, adapter.getItemCount());
        int[] types = new int[expected.length];
        for (int i = 0; i < expected.length; i++) {
            types[i] = adapter.getItemViewType(i);
            RecyclerView.ViewHolder holder = adapter.createViewHolder(parent, types[i]);
            adapter.bindViewHolder(holder, i);
            // Every row is clicked, but only the three body rows (type -3) report to the listener.
            holder.itemView.performClick();
        }
        assertArrayEquals(expected, types);
        // Section 1's only item reports index 0, so the index restarts in each section.
        assertEquals(Arrays.asList("0:0", "0:1", "1:0"), clicks);
    }

    /**
     * Section 0 has two items and a footer, section 1 one item and no footer; binding is empty
     * because only types and clicks are checked.
     */
    private class TwoSections extends SectionedRecyclerViewAdapter {
        private RecyclerView.ViewHolder holder() {
            // A bare View is enough, since the test only clicks itemView.
            return new RecyclerView.ViewHolder(new View(context)) { };
        }

        @Override protected boolean hasLayoutHeader() { return true; }
        @Override protected int getSectionCount() { return 2; }
        @Override protected int getItemCountForSection(int section) { return section == 0 ? 2 : 1; }
        @Override protected boolean hasFooterInSection(int section) { return section == 0; }
        @Override protected RecyclerView.ViewHolder createHeaderHolder(ViewGroup p, int t) { return holder(); }
        @Override protected RecyclerView.ViewHolder createFooterHolder(ViewGroup p, int t) { return holder(); }
        @Override protected RecyclerView.ViewHolder createBodyHolder(ViewGroup p, int t) { return holder(); }
        @Override protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup p, int t) { return holder(); }
        @Override protected RecyclerView.ViewHolder createLayoutFooterHolder(ViewGroup p, int t) { return holder(); }
        @Override protected void bindHeader(RecyclerView.ViewHolder h, int section) { }
        @Override protected void bindBody(RecyclerView.ViewHolder h, int section, int position) { }
        @Override protected void bindFooter(RecyclerView.ViewHolder h, int section) { }
        @Override protected void bindLayoutHeader(RecyclerView.ViewHolder h) { }
        @Override protected void bindLayoutFooter(RecyclerView.ViewHolder h) { }
    }
}
