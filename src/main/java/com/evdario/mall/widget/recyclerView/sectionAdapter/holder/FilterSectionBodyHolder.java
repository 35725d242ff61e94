/*
 * Caches the root LinearLayout, a value TextView and a NumberInput of one RecyclerView row, each
 * looked up by id once in the constructor.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.widget.editText.NumberInput;

public class FilterSectionBodyHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public TextView valueText;
    public NumberInput numberInput;

    public FilterSectionBodyHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * A missing id leaves its field null; a view of another class under an id throws
     * ClassCastException on assignment.
     */
    private void initViews() {
        rootLayout = itemView.findViewById(R.id.ll_root);
        valueText = itemView.findViewById(R.id.value);
        numberInput = itemView.findViewById(R.id.numberInPut);
    }

}
