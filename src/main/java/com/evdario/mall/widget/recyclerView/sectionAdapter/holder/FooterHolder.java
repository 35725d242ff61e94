/*
 * Caches the footer row's TextView under the id tv_footer, looked up once in the constructor so
 * binding code reads the field directly.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdario.mall.R;

public class FooterHolder extends RecyclerView.ViewHolder {
    public TextView footerText;
    public FooterHolder(View itemView) {
        super(itemView);
        initViews();
    }

    private void initViews() {
        footerText= itemView.findViewById(R.id.tv_footer);
    }

}
