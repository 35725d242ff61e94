/*
 * Caches the views of an order header row: eleven TextViews for order, shipping, contact, payment
 * and price values, plus the LinearLayout payLayout. The constructor calls initViews once, after
 * super has set itemView, so every field is filled before the holder is returned. Code that binds
 * the row then reads and writes these public fields directly, with no further lookups.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;

public class OrderInfoHeaderHolder extends RecyclerView.ViewHolder {
    public TextView orderNumberText;
    public TextView orderTimeText;
    public TextView statusText;
    public TextView shipMethodText;
    public TextView nameText;
    public TextView phoneText;
    public TextView areaText;
    public TextView payMethodText;
    public TextView sumPriceText;
    public TextView shipPriceText;
    public TextView couponPriceText;
    /**
     * Typed as a layout rather than a TextView, so binding code works on the whole container under
     * payLayout, not on a single text.
     */
    public LinearLayout payLayout;

    public OrderInfoHeaderHolder(View itemView) {
        super(itemView);
        // Runs after super because findViewById is called on itemView, which the super constructor
        // sets.
        initViews();
    }

    /**
     * A missing id leaves its field null, and the adapter then fails on first use of that field.
     * The LinearLayout field throws if payLayout is another view class.
     */
    private void initViews() {
        orderNumberText = itemView.findViewById(R.id.orderNumber);
        orderTimeText = itemView.findViewById(R.id.orderTime);
        statusText = itemView.findViewById(R.id.status);
        shipMethodText = itemView.findViewById(R.id.shipMethod);
        nameText = itemView.findViewById(R.id.name);
        phoneText = itemView.findViewById(R.id.phone);
        areaText = itemView.findViewById(R.id.area);
        payMethodText = itemView.findViewById(R.id.payMethod);
        sumPriceText = itemView.findViewById(R.id.sumPrice);
        shipPriceText = itemView.findViewById(R.id.shipPrice);
        couponPriceText = itemView.findViewById(R.id.couponPrice);
        payLayout=itemView.findViewById(R.id.payLayout);
    }
}
