/*
 * Caches views of a footer row, looking up the look-count TextView and the evaluate LinearLayout
 * by id once in the constructor.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;

public class TestSectionFooterHolder extends RecyclerView.ViewHolder {
    public TextView lookNumText;
    public LinearLayout evaluateLayout;
    public ImageView footerImage;
    public TextView evaluateText;
    public LinearLayout lookLayout;
    public TextView secondaryText;

    public TestSectionFooterHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        // tv_look_num must be a TextView and ll_evaluate a LinearLayout, or these assignments
        // throw ClassCastException.
        lookNumText = itemView.findViewById(R.id.tv_look_num);
        evaluateLayout = itemView.findViewById(R.id.ll_evaluate);
    }

}
