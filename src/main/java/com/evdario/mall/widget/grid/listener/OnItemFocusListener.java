package com.evdario.mall.widget.grid.listener;

import android.view.View;

import com.evdario.mall.widget.grid.GridItem;

public interface OnItemFocusListener {

    /**
     * Called when the item's view gains or loses focus.
     */
    void onItemFocusChange(GridItem data,View view,boolean hasFocus);
}
