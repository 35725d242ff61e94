/*
 * Caches the single TextView of a header row, found under the id spelled tittle, once the super
 * constructor has set itemView.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdario.mall.R;

public class FilterSectionHeaderHolder extends RecyclerView.ViewHolder {
    public TextView titleText;
    public FilterSectionHeaderHolder(View itemView) {
        super(itemView);
        initViews();
    }
    private void initViews() {
        titleText= itemView.findViewById(R.id.tittle);
    }
}
