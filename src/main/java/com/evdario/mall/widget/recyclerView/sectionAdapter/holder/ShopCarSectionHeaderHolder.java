/*
 * Caches nine views of a header row: two LinearLayouts, an ImageView, a FlexboxLayout, four
 * TextViews and a CheckBox. The constructor calls initViews once after super has set itemView, and
 * that method assigns every field.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.evdario.mall.R;

public class ShopCarSectionHeaderHolder extends RecyclerView.ViewHolder {
    public FlexboxLayout flexLayout;
    public TextView priceText;
    public TextView nameText;
    public ImageView imageView;
    public TextView numberText;
    public CheckBox checkBox;
    /**
     * Declared as a TextView despite its name; an EditText under the id edit also fits, since
     * EditText extends TextView.
     */
    public TextView editText;
    public LinearLayout leftLayout;
    public LinearLayout centerLayout;


    public ShopCarSectionHeaderHolder(View itemView) {
        super(itemView);
        initViews();
    }

    /**
     * Makes one lookup per field, in an order that has no effect on the result.
     */
    private void initViews() {
        leftLayout=itemView.findViewById(R.id.left);
        centerLayout=itemView.findViewById(R.id.center);
        imageView=itemView.findViewById(R.id.image);
        nameText=itemView.findViewById(R.id.name);
        priceText=itemView.findViewById(R.id.price);
        flexLayout=itemView.findViewById(R.id.flex);
        editText=itemView.findViewById(R.id.edit);
        numberText=itemView.findViewById(R.id.number);
        checkBox=itemView.findViewById(R.id.checkbox);
    }

}
