/*
 * Factory that builds or reuses the view for a GridItem, given an inflater and a possibly recycled
 * view.
 */
package com.evdario.mall.widget.grid.listener;

import android.view.LayoutInflater;
import android.view.View;

import com.evdario.mall.widget.grid.GridItem;

public interface GridItemFactory {

	View createView(LayoutInflater inflater,View convertView,GridItem item);
}
