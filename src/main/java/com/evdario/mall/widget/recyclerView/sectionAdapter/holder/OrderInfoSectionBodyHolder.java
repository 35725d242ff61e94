package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evdario.mall.R;

/**
 * Body row of an order item; leftView and rightView stay plain Views so any view class in the
 * layout fits.
 */
public class OrderInfoSectionBodyHolder extends RecyclerView.ViewHolder {
    public View rootLayout;
    public View leftView;
    public View rightView;
    public TextView priceText;
    public TextView nameText;
    public ImageView imageView;
    public FlexboxLayout flexLayout;
    public TextView statusText;

    public OrderInfoSectionBodyHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * rootLayout is a plain View, so the root of this layout may be any View type.
     */
    private void initViews() {
        rootLayout = itemView.findViewById(R.id.ll_root);
        leftView= itemView.findViewById(R.id.left);
        rightView= itemView.findViewById(R.id.right);
        imageView=itemView.findViewById(R.id.image);
        priceText=itemView.findViewById(R.id.price);
        nameText=itemView.findViewById(R.id.name);
        statusText=itemView.findViewById(R.id.status);
        // The FlexboxLayout field needs the flexbox library view under this id.
        flexLayout=itemView.findViewById(R.id.flex);
    }

}
