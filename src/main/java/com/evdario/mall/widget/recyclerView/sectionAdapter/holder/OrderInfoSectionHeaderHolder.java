/*
 * Caches the status and logistics TextViews and the RelativeLayout root of a section header row,
 * found by id in the constructor.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdario.mall.R;

public class OrderInfoSectionHeaderHolder extends RecyclerView.ViewHolder {
    public TextView statusText;
    public TextView logisticsText;
    public RelativeLayout rootLayout;

    public OrderInfoSectionHeaderHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        statusText = itemView.findViewById(R.id.status);
        logisticsText = itemView.findViewById(R.id.logistics);
        // The id ll_root must name a RelativeLayout in this layout, or this assignment throws
        // ClassCastException.
        rootLayout = itemView.findViewById(R.id.ll_root);
    }

}
