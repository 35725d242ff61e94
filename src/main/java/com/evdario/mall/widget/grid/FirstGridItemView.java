/*
 * A RelativeLayout that inflates the home_box_item_first layout into itself and keeps the GridItem
 * it shows. GridBuilder's focus and click handlers read that item back through the GridItemHost
 * methods.
 */
package com.evdario.mall.widget.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evdario.mall.R;

/**
 * 第一个布局
 */
public class FirstGridItemView extends RelativeLayout implements GridItemHost {
    /**
     * Stays null until setGridItem is called; the view never fills it itself.
     */
    private GridItem gridItem;

    public FirstGridItemView(Context context) {
        super(context);
        inflateItemLayout(context);
    }

    public FirstGridItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateItemLayout(context);
    }

    public FirstGridItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateItemLayout(context);
    }

    private void inflateItemLayout(Context context) {
        // attachToRoot is true, so the inflated children become children of this view. Each of the
        // three constructors calls this, so the content exists however the view is created.
        LayoutInflater.from(context).inflate(R.layout.home_box_item_first, this, true);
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
