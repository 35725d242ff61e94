/*
 * Contract for a placement service that assigns grid positions to a list of GridItems.
 */
package com.evdario.mall.widget.grid.placement;

import java.util.List;

import com.evdario.mall.widget.grid.GridItem;

public interface GridDataListener {

    /**
     * 通知placing service开始执行位置排列服务
     * @param list
     */
    public void placeItems(List<? extends GridItem> list);
}
