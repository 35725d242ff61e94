/*
 * Reserves a strip of size pixels below each qualifying row in getItemOffsets and paints it in
 * onDraw; hasDivider decides both, so reserved space and painted strips match. Each strip runs
 * across the RecyclerView's width minus its left and right padding. All settings are fixed when
 * the Builder builds the divider.
 */
package com.evdario.mall.widget.recyclerView;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Horizontal divider of a solid colour below the rows of a vertical list. The row at position 0
 * (a header) and the last row can be left without one.
 */
public class RecycleViewDivider extends RecyclerView.ItemDecoration {
    /**
     * Anti-aliased paint whose colour is set once from the builder.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size;
    private boolean hideHeaderDivider;
    private boolean hideLastDivider;

    private RecycleViewDivider(Builder builder) {
        paint.setColor(builder.color);
        size = builder.size;
        hideHeaderDivider = builder.hideHeaderDivider;
        hideLastDivider = builder.hideLastDivider;
    }

    private boolean hasDivider(int position, RecyclerView parent) {
        // Views being removed report NO_POSITION and get neither space nor paint.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        if (hideHeaderDivider && position == 0) {
            return false;
        }
        // Compared against the adapter's full count, so if the adapter adds a footer row, that row
        // is the one left bare.
        return !(hideLastDivider && position == parent.getAdapter().getItemCount() - 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(parent.getChildAdapterPosition(view), parent)) {
            // Only the bottom offset is set, which is where onDraw paints.
            outRect.set(0, 0, 0, size);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(parent.getChildAdapterPosition(child), parent)) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
                // bottomMargin puts the strip below the row's margin, and translationY keeps it
                // under the row while item animations move it.
                int top = child.getBottom() + lp.bottomMargin + Math.round(child.getTranslationY());
                c.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    /**
     * Unset fields stay 0 or false: size 0 reserves and paints nothing, and both header and last
     * rows keep their dividers.
     */
    public static class Builder {
        private int color;
        private int size;
        private boolean hideHeaderDivider;
        private boolean hideLastDivider;

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setHideHeaderDivider(boolean hideHeaderDivider) {
            this.hideHeaderDivider = hideHeaderDivider;
            return this;
        }

        public Builder setHideLastDivider(boolean hideLastDivider) {
            this.hideLastDivider = hideLastDivider;
            return this;
        }

        public RecycleViewDivider build() {
            return new RecycleViewDivider(this);
        }
    }
}
