/*
 * Generic base holder whose subclasses implement bindData to fill their views from a value of type
 * T.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class TypeAbstractViewHolder<T> extends RecyclerView.ViewHolder {
    public TypeAbstractViewHolder(View itemView) {
        super(itemView);
    }

    //数据与view绑定机制
    public abstract void bindData(T values);
}
