/*
 * Caches the root LinearLayout and an evaluate ImageView of a body row, each looked up by id once
 * in the constructor.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdario.mall.R;

public class TestSectionBodyHolder extends RecyclerView.ViewHolder {
    public LinearLayout rootLayout;
    public ImageView evaluateImage;

    public TestSectionBodyHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        rootLayout = itemView.findViewById(R.id.ll_root);
        // The id img_evaluate must name an ImageView, or this assignment throws
        // ClassCastException.
        evaluateImage=itemView.findViewById(R.id.img_evaluate);
    }

}
