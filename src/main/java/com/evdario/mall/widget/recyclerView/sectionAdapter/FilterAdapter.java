/*
 * Shows filter choices as a sectioned list: each entry in filters is one section, with its title
 * as the header, its values as body items and, for entries whose type is the string "1", a footer
 * holding a low and a high price input. bindBody paints each value by its check flag and, for type
 * "1" sections, records the item's layout position under the value title. Typing in either footer
 * input runs filterByPrice with both current texts. filterByPrice re-checks the type "1" values
 * against them and rebinds the recorded positions, so the highlight follows the typed range.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;

import com.evdario.mall.R;
import com.evdario.mall.bean.FilterResultBean;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionBodyHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionFooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionHeaderHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FooterHolder;

import java.util.HashMap;
import java.util.List;

public class FilterAdapter extends SectionedRecyclerViewAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Each element is one section. getTitle feeds the header, getValues the body items, and
     * getType decides whether the section gets the price footer.
     */
    private List<FilterResultBean.FieldsBean.ValuesBean> filters;
    /**
     * Both are null until a footer is bound or the setters are called. After that they point at
     * the inputs of the most recently bound footer.
     */
    private EditText minPriceEdit,maxPriceEdit;
    /**
     * Overwritten by each bind of a type "1" item, so it holds only the last such item's layout
     * position.
     */
    private int selectedPosition;
    /**
     * Filled in bindBody and read by filterByPrice to choose which rows to refresh. The key is the
     * value title, so two values with the same title keep only the position bound last.
     */
    private HashMap<String,Integer> titlePositions=new HashMap<>();

    public EditText getMinPriceEdit() {
        return minPriceEdit;
    }

    public void setMinPriceEdit(EditText minPriceEdit) {
        this.minPriceEdit = minPriceEdit;
    }

    public EditText getMaxPriceEdit() {
        return maxPriceEdit;
    }

    public void setMaxPriceEdit(EditText maxPriceEdit) {
        this.maxPriceEdit = maxPriceEdit;
    }

    public void setFilters(List<FilterResultBean.FieldsBean.ValuesBean> filters) {
        this.filters = filters;
        // Rebinds every row, so headers, items and footers are rebuilt from the new list.
        notifyDataSetChanged();
    }

    public List<FilterResultBean.FieldsBean.ValuesBean> getFilters() {
        return filters;
    }

    public FilterAdapter(List<FilterResultBean.FieldsBean.ValuesBean> filters, Context context) {
        this.filters = filters;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected boolean hasLayoutHeader() {
        return false;
    }

    @Override
    protected int getSectionCount() {
        // A null list gives zero sections, so no other per-section method is reached.
        return filters == null ? 0 : filters.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        return filters == null ? 0 : filters.get(section).getValues().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // The type is compared as a string, so only sections whose type is exactly "1" get the
        // price footer; filterByPrice works on the same sections.
        return filters.get(section).getType().equals("1");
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
        return new FilterSectionBodyHolder(inflater.inflate(R.layout
                .item_filter_section_body, parent, false));
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected FooterHolder createLayoutFooterHolder(ViewGroup parent, int viewType) {
        // The list-wide footer always uses layout_footer; its bind method leaves it unchanged.
        return  new FooterHolder(inflater.inflate(R.layout
                .layout_footer, parent, false));
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        // The cast holds because createHeaderHolder always builds a FilterSectionHeaderHolder; the
        // other bind overrides rely on their create methods in the same way.
        bindHeader((FilterSectionHeaderHolder) holder, section);
    }

    protected void bindHeader(FilterSectionHeaderHolder headerHolder, int section) {
        headerHolder.titleText.setText(filters.get(section).getTitle());
    }

    @Override
    protected void bindBody(RecyclerView.ViewHolder holder, int section, int position) {
        bindBody((FilterSectionBodyHolder) holder, section, position);
    }

    protected void bindBody(final FilterSectionBodyHolder bodyHolder, final int section, final int position) {
        final FilterResultBean.FieldsBean.ValuesBean.Value value = filters.get(section).getValues().get(position);
        bodyHolder.valueText.setText(value.getTitle());
        // getLayoutPosition is the item's position in the whole adapter, not within its section.
        // That is the index notifyItemChanged expects later in filterByPrice.
        if (filters.get(section).getType().equals("1")){
            selectedPosition=bodyHolder.getLayoutPosition();
            titlePositions.put(value.getTitle(),selectedPosition);
        }
        // The check flag alone picks the highlighted or plain look. filterByPrice changes the
        // flags and then rebinds rows, and this bind shows the result.
        if (value.isCheck()) {
            bodyHolder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.solid_4_ff175f));
            bodyHolder.valueText.setTextColor(context.getResources().getColor(R.color.white_fefefe));
        } else {
            bodyHolder.rootLayout.setBackground(context.getResources().getDrawable(R.drawable.solid_4_bg));
            bodyHolder.valueText.setTextColor(context.getResources().getColor(R.color.gray_434343));
        }
    }

    @Override
    protected void bindLayoutHeader(RecyclerView.ViewHolder headerHolder) {

    }

    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {
        bindFooter((FilterSectionFooterHolder) holder, section);
    }

    protected void bindFooter(final FilterSectionFooterHolder footerHolder, int section) {
        // minPriceEdit is the low input and maxPriceEdit the high one, as the watchers below read
        // them.
        minPriceEdit=footerHolder.lowInput;
        maxPriceEdit=footerHolder.highInput;
        // Each watcher reads the other input's current text as well, so every change passes both
        // bounds to filterByPrice.
        footerHolder.highInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String max=s.toString();
                String min=footerHolder.lowInput.getText().toString();
                // The argument order is max first, then min, matching filterByPrice's parameters.
                filterByPrice(max,min);
            }
        });
        footerHolder.lowInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String min=s.toString();
                String max=footerHolder.highInput.getText().toString();
                filterByPrice(max,min);
            }
        });
    }

    // Checks the price ranges that match the typed bounds exactly and unchecks all others.
    private void filterByPrice(String max,String min){
        // Only type "1" sections are touched; values in other sections keep their check state.
        for (FilterResultBean.FieldsBean.ValuesBean bean:filters){
            if (bean.getType().equals("1")){
                for (FilterResultBean.FieldsBean.ValuesBean.Value value:bean.getValues()){
                    if (value.isCheck()){
                        // A value stays checked only if both bounds equal its prices as strings.
                        // For example, with min "100" and max "200", a checked value priced
                        // "0"–"100" is unchecked, and an unchecked "100"–"200" value becomes
                        // checked. "100.0" would not match "100".
                        if (!max.equals(value.getMaxPrice())||!min.equals(value.getMinPrice())){
                            value.setCheck(false);
                        }
                    }else {
                        if(max.equals(value.getMaxPrice())&&min.equals(value.getMinPrice())){
                            value.setCheck(true);
                        }
                    }
                }
            }
        }
        // Only positions recorded by earlier binds are refreshed. Type "1" items that have never
        // been bound have no entry, but they show their new flags when they are first bound.
        for (String key:titlePositions.keySet()){
            notifyItemChanged(titlePositions.get(key));
        }
    }

    @Override
    protected void bindLayoutFooter(RecyclerView.ViewHolder holder) {
        bindLayoutFooter((FooterHolder) holder);
    }

    protected void bindLayoutFooter(FooterHolder footerHolder) {

    }
}
