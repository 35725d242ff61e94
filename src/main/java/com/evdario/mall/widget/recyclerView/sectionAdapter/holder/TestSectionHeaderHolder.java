/*
 * Caches four views of a header row: nikeNameText, evaluateText and dateText as TextViews and
 * headImage as an ImageView, each found by id once in the constructor.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;

public class TestSectionHeaderHolder extends RecyclerView.ViewHolder {
    public TextView nikeNameText;
    public ImageView headImage;
    public TextView dateText;
    public TextView evaluateText;

    public TestSectionHeaderHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Lookups run in a different order than the fields are declared, which has no effect.
     */
    private void initViews() {
        nikeNameText = itemView.findViewById(R.id.tv_nike_name);
        evaluateText=itemView.findViewById(R.id.tv_evaluate);
        dateText = itemView.findViewById(R.id.tv_date);
        headImage=itemView.findViewById(R.id.img_head);
    }

}
