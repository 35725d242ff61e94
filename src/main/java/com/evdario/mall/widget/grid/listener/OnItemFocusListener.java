package com.evdario.mall.widget.grid.listener;

import android.view.View;

import com.evdario.mall.widget.grid.GridItem;

public interface OnItemFocusListener {

    /**
     * isChecked carries the checked state reported for the item's view.
     */
    void onItemCheck(GridItem data,View view,boolean isChecked);
}
