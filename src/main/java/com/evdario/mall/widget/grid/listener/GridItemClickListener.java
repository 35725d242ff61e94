/*
 * Callback that receives a clicked GridItem together with its view.
 */
package com.evdario.mall.widget.grid.listener;

import android.view.View;

import com.evdario.mall.widget.grid.GridItem;

public interface GridItemClickListener {


    void onItemClick(GridItem data,View view);
}
