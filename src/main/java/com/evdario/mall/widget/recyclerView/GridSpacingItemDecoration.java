/*
 * Computes per-cell offsets for a grid so that all columns end up the same width with equal gaps
 * between them. Column and row come from GridLayoutManager's span data when the view has grid
 * layout params, otherwise from the position assuming one span per item.
 */
package com.evdario.mall.widget.recyclerView;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Equal gaps between the cells of a grid. Full-width rows (header/footer spans) get no spacing;
 * includeEdge also puts the gap on the outer left, right and top.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spanCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        int column;
        int row;
        if (lp instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams glp = (GridLayoutManager.LayoutParams) lp;
            // A cell spanning every column keeps zero offsets on all sides.
            if (glp.getSpanSize() == spanCount) {
                return;
            }
            column = glp.getSpanIndex();
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            // getSpanGroupIndex counts rows with span sizes applied, so items after a full-width
            // header start at row 1.
            row = manager.getSpanSizeLookup().getSpanGroupIndex(position, spanCount);
        } else {
            column = position % spanCount;
            row = position / spanCount;
        }
        if (includeEdge) {
            // With spacing 30 and 3 columns: column 0 gets left 30 and right 10, column 1 left 20
            // and right 20, column 2 left 10 and right 30, so every cell gives up 40 and each gap
            // adds up to 30.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (row == 0) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // With spacing 30 and 3 columns: lefts are 0, 10, 20 and rights 20, 10, 0, so the
            // outer edges get nothing and inner gaps add up to 30; integer division rounds down
            // when spacing does not divide evenly.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (row > 0) {
                outRect.top = spacing;
            }
        }
    }
}
