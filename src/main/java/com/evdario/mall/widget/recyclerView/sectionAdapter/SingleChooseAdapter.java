/*
 * Adapts a list of SpecBean to the sectioned base adapter: each spec is a section whose header
 * shows its title and whose rows are its value options, with no section footers and no layout
 * header. Each option row is styled from its own isChecked flag, so the checked state lives in the
 * beans and the adapter only shows it; whoever changes a flag must notify the adapter. The layout
 * footer reuses the multi-choice footer layout and passes changes of its number input to the
 * OnCountChangeListener.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evdario.mall.R;
import com.evdario.mall.bean.SpecBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.widget.editText.NumberInput;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.ChooseFootHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionBodyHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionHeaderHolder;

import java.util.List;

/**
 * Spec chooser adapter with one checked option per section; the list ends with a single number
 * input whose value is the count for the SKU the checked options resolve to.
 */
public class SingleChooseAdapter extends SectionedRecyclerViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Null gives zero sections; each bean's getList must be non-null because
     * getItemCountForSection reads its size.
     */
    private List<SpecBean> specs;
    private OnCountChangeListener countChangeListener;

    public SingleChooseAdapter(List<SpecBean> specs, Context context) {
        this.specs = specs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the given list without copying and rebinds every row.
     */
    public void setData(List<SpecBean> specs) {
        this.specs = specs;
        notifyDataSetChanged();
    }

    public void setOnCountChangeListener(OnCountChangeListener countChangeListener) {
        this.countChangeListener = countChangeListener;
    }

    @Override
    protected boolean hasLayoutHeader() {
        // With no layout header, adapter position 0 is the first section's header.
        return false;
    }

    @Override
    protected int getSectionCount() {
        return specs == null ? 0 : specs.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return specs.get(section).getList().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Without section footers a section of n options takes n + 1 rows: specs with 3 and 2
        // options give 4 + 3 rows plus the layout footer, 8 in all.
        return false;
    }

    @Override
    protected FilterSectionHeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return new FilterSectionHeaderHolder(inflater.inflate(R.layout
                .item_filter_section_header, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        // Not reached, because hasFooterInSection is false for every section.
        return null;
    }

    @Override
    protected FilterSectionBodyHolder createBodyHolder(ViewGroup parent, int viewType) {
        return new FilterSectionBodyHolder(inflater.inflate(R.layout
                .item_choose_section_body, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType) {
        // Not reached, because hasLayoutHeader returns false.
        return null;
    }

    @Override
    protected ChooseFootHolder createLayoutFooterHolder(ViewGroup parent, int viewType) {
        // Creates the one layout footer row that the base adapter always adds at the end.
        return new ChooseFootHolder(inflater.inflate(R.layout
                .layout_choose_multi_footer, parent, false));
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        ((FilterSectionHeaderHolder) holder).titleText.setText(specs.get(section).getTittle());
    }

    @Override
    protected void bindBody(RecyclerView.ViewHolder holder, int section, int position) {
        FilterSectionBodyHolder bodyHolder = (FilterSectionBodyHolder) holder;
        // section and position come from the base adapter's locate; position counts options within
        // the section from 0.
        SpecResultBean.ProductSpecBean.SpecOptions.ValueOption valueOption = specs.get(section).getList().get(position);
        bodyHolder.valueText.setText(valueOption.getName());
        // Checked options get white text on the checked background and the rest gray text on the
        // unchecked one; each branch sets both, so a recycled holder never keeps the previous
        // row's look.
        if (valueOption.isChecked()) {
            bodyHolder.valueText.setTextColor(context.getResources().getColor(R.color.white));
            bodyHolder.valueText.setBackground(context.getResources().getDrawable(R.drawable.detail_choose_click));
        } else {
            bodyHolder.valueText.setTextColor(context.getResources().getColor(R.color.gray));
            bodyHolder.valueText.setBackground(context.getResources().getDrawable(R.drawable.detail_choose_unclick));
        }
    }

    /**
     * Left empty because no section has a footer.
     */
    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    protected void bindLayoutHeader(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void bindLayoutFooter(RecyclerView.ViewHolder holder) {
        ChooseFootHolder footHolder = (ChooseFootHolder) holder;
        // The chip row belongs to the multi chooser; here only the number input is used.
        footHolder.flexLayout.setVisibility(View.GONE);
        // The listener field is read when the number changes, so setOnCountChangeListener works
        // even after the footer is bound.
        footHolder.numberInput.setTextChange(new NumberInput.NumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                if (countChangeListener != null) {
                    countChangeListener.onCountChanged(number);
                }
            }
        });
    }

    /**
     * Receives the number the footer's NumberInput reports.
     */
    public interface OnCountChangeListener {
        void onCountChanged(int sum);
    }
}
