/*
 * A RelativeLayout that inflates the home_box_item layout into itself and keeps the GridItem it
 * shows. GridBuilder reads that item through GridItemHost when the view gains focus or is clicked.
 */
package com.evdario.mall.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evdario.mall.R;

/**
 * 九宫格布局
 */
public class GridItemView extends RelativeLayout implements GridItemHost {
    /**
     * Null until setGridItem is called.
     */
    private GridItem gridItem;

    public GridItemView(Context context) {
        super(context);
        inflateItemLayout(context);
    }

    public GridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateItemLayout(context);
    }

    public GridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateItemLayout(context);
    }

    private void inflateItemLayout(Context context) {
        // Attaches the inflated content to this view; all three constructors call it.
        LayoutInflater.from(context).inflate(R.layout.home_box_item, this, true);
    }

    @Override
    public GridItem getGridItem() {
        return gridItem;
    }

    @Override
    public void setGridItem(GridItem gridItem) {
        this.gridItem = gridItem;
    }
}
