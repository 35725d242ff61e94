package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;

/**
 * Header of an order detail page; all fields are looked up once per holder, not per bind.
 */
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
     * Holds the payment rows so the adapter can show or hide them as a group.
     */
    public LinearLayout payLayout;

    public OrderInfoHeaderHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * A missing id leaves its field null, and the adapter then fails on first use of that field.
     * The one LinearLayout cast throws if payLayout is another view class.
     */
    private void initViews() {
        orderNumberText = (TextView) itemView.findViewById(R.id.orderNumber);
        orderTimeText = (TextView) itemView.findViewById(R.id.orderTime);
        statusText = (TextView) itemView.findViewById(R.id.status);
        shipMethodText = (TextView) itemView.findViewById(R.id.shipMethod);
        nameText = (TextView) itemView.findViewById(R.id.name);
        phoneText = (TextView) itemView.findViewById(R.id.phone);
        areaText = (TextView) itemView.findViewById(R.id.area);
        payMethodText = (TextView) itemView.findViewById(R.id.payMethod);
        sumPriceText = (TextView) itemView.findViewById(R.id.sumPrice);
        shipPriceText = (TextView) itemView.findViewById(R.id.shipPrice);
        couponPriceText = (TextView) itemView.findViewById(R.id.couponPrice);
        payLayout=(LinearLayout)itemView.findViewById(R.id.payLayout);
    }
}
