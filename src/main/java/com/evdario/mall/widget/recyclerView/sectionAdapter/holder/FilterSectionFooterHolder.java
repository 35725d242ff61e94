/*
 * Caches the two EditText views under the ids high and low, looked up once when the holder is
 * built.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.evdario.mall.R;

public class FilterSectionFooterHolder extends RecyclerView.ViewHolder {
    public EditText lowInput;
    public EditText highInput;
    public FilterSectionFooterHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Lookup order has no effect, since each field depends only on its own id.
     */
    private void initViews() {
        highInput = itemView.findViewById(R.id.high);
        lowInput = itemView.findViewById(R.id.low);
    }

}
