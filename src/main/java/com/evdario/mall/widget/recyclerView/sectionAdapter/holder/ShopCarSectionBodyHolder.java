/*
 * Caches the views of one body row: the root LinearLayout, the value and stock TextViews, a
 * NumberInputForRecycle and a CheckBox. Each is found by id once in the constructor, so binding
 * code reads the public fields directly.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.widget.editText.NumberInputForRecycle;

public class ShopCarSectionBodyHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public TextView valueText;
    public TextView stockText;
    /**
     * Typed as NumberInputForRecycle, not NumberInput, so the layout must use that class under
     * numberInPut.
     */
    public NumberInputForRecycle numberInput;
    public CheckBox checkBox;
    public ShopCarSectionBodyHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Each field type must match the view class in the layout, or construction throws
     * ClassCastException.
     */
    private void initViews() {
        rootLayout = itemView.findViewById(R.id.ll_root);
        valueText = itemView.findViewById(R.id.value);
        stockText = itemView.findViewById(R.id.stock);
        numberInput = itemView.findViewById(R.id.numberInPut);
        checkBox = itemView.findViewById(R.id.checkbox);
    }

}
