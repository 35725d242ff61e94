/*
 * Reserves a strip of size pixels to the right of and below each item child and paints both strips
 * with one paint. Both getItemOffsets, which makes the space at layout, and onDraw, which fills
 * it, ask isItem, so the painted area always matches the reserved gap.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;

/**
 * Coloured gap to the right of and below every section item; section and layout headers and
 * footers get none. Works with any layout manager, since it only reads child bounds.
 */
public class SectionedGridDivider extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public SectionedGridDivider(Context context, int sizeDp, int color) {
        // The dp value becomes pixels through the display density, and the cast drops the
        // fraction: 1dp at density 3 gives 3 px, and 1dp at density 1.5 gives 1 px.
        size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                context.getResources().getDisplayMetrics());
        paint.setColor(color);
    }

    private boolean isItem(View view, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(view);
        // A child that is being removed or is not yet bound has no adapter position, so it gets no
        // gap and no paint.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With any other adapter, every bound child counts as an item.
        return !(adapter instanceof SectionedRecyclerViewAdapter)
                || !((SectionedRecyclerViewAdapter) adapter).isHeaderOrFooter(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isItem(view, parent)) {
            // Only right and bottom offsets are set, so the left edge of the first column and the
            // top of the first row get no gap.
            outRect.set(0, 0, size, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isItem(child, parent)) {
                // The right strip runs size past the child's bottom, so it also fills the corner
                // square where the two strips meet; the bottom strip spans only the child's width.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
            }
        }
    }
}
