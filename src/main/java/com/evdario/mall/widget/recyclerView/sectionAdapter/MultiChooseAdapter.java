/*
 * Shows product spec choices as sections: each SpecBean gives a header title and one body item per
 * option. The last section is special. Its items use view type -5 and the number-input layout, and
 * changes there are reported through NumberChangeListener. Every other section's items are
 * coloured by their checked flag. There are no section footers. The list-wide footer's
 * FlexboxLayout is kept in footerLayout, and FooterListener is told once it is bound, so the
 * caller can fill it.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.evdario.mall.R;
import com.evdario.mall.bean.SpecBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.widget.editText.NumberInput;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.ChooseFootHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionBodyHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionFooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionHeaderHolder;

import java.util.List;

public class MultiChooseAdapter extends SectionedRecyclerViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<SpecBean> specs;
    /**
     * Null until bindLayoutFooter runs, so getFooterLayout returns null before then.
     */
    private FlexboxLayout footerLayout;
    /**
     * Optional. When it is null, number changes in the last section are not reported.
     */
    private NumberChangeListener numberListener;
    private FooterListener footerListener;

    public FlexboxLayout getFooterLayout() {
        return footerLayout;
    }

    public void setNumberListener(NumberChangeListener numberListener) {
        this.numberListener = numberListener;
    }

    public void setFooterListener(FooterListener footerListener) {
        this.footerListener = footerListener;
    }

    public MultiChooseAdapter(List<SpecBean> specs, Context context) {
        this.specs = specs;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSpecs(List<SpecBean> specs) {
        this.specs = specs;
        notifyDataSetChanged();
    }

    public List<SpecBean> getSpecs() {
        return specs;
    }

    @Override
    protected boolean hasLayoutHeader() {
        return false;
    }

    @Override
    protected int getSectionCount() {
        // A null list gives zero sections. The last-section checks in bindBody and
        // getSectionItemViewType rely on this count.
        return specs == null ? 0 : specs.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return specs == null ? 0 : specs.get(section).getList().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // No section has a footer, so createFooterHolder and bindFooter are not reached through
        // this adapter's sections.
        return false;
    }

    @Override
    protected FilterSectionHeaderHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return new FilterSectionHeaderHolder(inflater.inflate(R.layout
                .item_filter_section_header, parent, false));
    }

    @Override
    protected FilterSectionFooterHolder createFooterHolder(ViewGroup parent, int viewType) {
        return new FilterSectionFooterHolder(inflater.inflate(R.layout
                .item_filter_section_footer, parent, false));
    }

    @Override
    protected FilterSectionBodyHolder createBodyHolder(ViewGroup parent, int viewType) {
        // TYPE_ITEM is the plain item type; any other type (e.g. -5 for the last section) gets the number-input layout
        if (viewType == TYPE_ITEM) {
            return new FilterSectionBodyHolder(inflater.inflate(R.layout
                    .item_choose_section_body, parent, false));
        } else {
            return new FilterSectionBodyHolder(inflater.inflate(R.layout
                    .item_choose_section_multi_body, parent, false));
        }
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ChooseFootHolder createLayoutFooterHolder(ViewGroup parent, int viewType) {
        return new ChooseFootHolder(inflater.inflate(R.layout
                .layout_choose_multi_footer, parent, false));
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        bindHeader((FilterSectionHeaderHolder) holder, section);
    }

    protected void bindHeader(FilterSectionHeaderHolder headerHolder, int section) {
        headerHolder.titleText.setText(specs.get(section).getTittle());
    }

    @Override
    protected void bindBody(RecyclerView.ViewHolder holder, int section, int position) {
        bindBody((FilterSectionBodyHolder) holder, section, position);
    }

    protected void bindBody(final FilterSectionBodyHolder bodyHolder, final int section, final int position) {
        final SpecResultBean.ProductSpecBean.SpecOptions.ValueOption valueOption = specs.get(section).getList().get(position);
        bodyHolder.valueText.setText(valueOption.getName());
        // The test matches the one in getSectionItemViewType. Items here were built from the
        // multi-body layout, which supplies numberInput.
        if (section == (getSectionCount()-1)) {
            // The stored count is shown first and the listener set afterwards. A change the
            // listener sees comes from the user, not from this bind.
            bodyHolder.numberInput.setNumber(valueOption.getNumber());
            bodyHolder.numberInput.setTextChange(new NumberInput.NumberChangeListener() {
                @Override
                public void onNumberChanged(int number) {
                    if (numberListener!=null){
                        // section, position, the spec key and the option id are the values
                        // captured at this bind. The layout position is read when the number
                        // changes, so it reflects where the row sits then.
                        numberListener.onNumberChanged(bodyHolder.numberInput,section,position,bodyHolder.getLayoutPosition(),number,
                                specs.get(section).getKey(),valueOption.getId());
                    }
                }
            });
        } else {
            // Only the non-last sections show the checked state: white text on the clicked
            // background, or grey text on the unclicked one.
            if (valueOption.isChecked()) {
                bodyHolder.valueText.setTextColor(context.getResources().getColor(R.color.white));
                bodyHolder.valueText.setBackground(context.getResources().getDrawable(R.drawable.detail_choose_click));
            } else {
                bodyHolder.valueText.setTextColor(context.getResources().getColor(R.color.gray));
                bodyHolder.valueText.setBackground(context.getResources().getDrawable(R.drawable.detail_choose_unclick));
            }
        }
    }

    @Override
    protected void bindLayoutHeader(RecyclerView.ViewHolder headerHolder) {

    }

    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {
        bindFooter((FilterSectionFooterHolder) holder, section);
    }

    protected void bindFooter(FilterSectionFooterHolder footerHolder, int section) {

    }

    @Override
    protected void bindLayoutFooter(RecyclerView.ViewHolder holder) {
        bindLayoutFooter((ChooseFootHolder) holder);
    }

    protected void bindLayoutFooter(ChooseFootHolder footerHolder) {
        // The flex layout is stored before the listener is called, so onFooterBound can reach it
        // through getFooterLayout.
        footerLayout=footerHolder.flexLayout;
        if (footerListener!=null){
            footerListener.onFooterBound();
        }
    }

    @Override
    protected int getSectionItemViewType(int section, int position) {
        // items of the last section use the number-input layout
        return section == getSectionCount() - 1 ? -5 : super.getSectionItemViewType(section, position);
    }

    public interface NumberChangeListener{
        /**
         * The arguments, in order, are: the input that changed, the section and the index within
         * it, the adapter layout position, the new number, the spec key, and the option id.
         */
        void onNumberChanged(NumberInput view,int section,int position,int layoutPosition, int number,String key,String id);
    }

    public interface FooterListener{
        /**
         * Called on every bind of the list-wide footer, not just the first.
         */
        void onFooterBound();
    }
}
