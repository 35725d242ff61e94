/*
 * Lets GridBuilder's focus and click handlers read the GridItem behind an item view.
 */
package com.evdario.mall.widget.grid;

/**
 * 持有GridItem的item视图接口
 */
public interface GridItemHost {

    GridItem getGridItem();

    void setGridItem(GridItem item);
}
