/*
 * Caches a NumberInput and a FlexboxLayout from one RecyclerView row so code that binds the row
 * can read public fields instead of searching the view tree.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.flexbox.FlexboxLayout;
import com.evdario.mall.R;
import com.evdario.mall.widget.editText.NumberInput;

public class ChooseFootHolder extends RecyclerView.ViewHolder {
    public NumberInput numberInput;
    public FlexboxLayout flexLayout;
    public ChooseFootHolder(View itemView) {
        super(itemView);
        // itemView is assigned by the super constructor, so initViews can read it only after that
        // call.
        initViews();
    }

    /**
     * Each field throws ClassCastException if the layout uses another view class under that id.
     */
    private void initViews() {
        numberInput = itemView.findViewById(R.id.numberInPut);
        flexLayout = itemView.findViewById(R.id.flex);
    }

}
