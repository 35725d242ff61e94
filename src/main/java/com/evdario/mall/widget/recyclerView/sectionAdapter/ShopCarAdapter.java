/*
 * Shows a shopping cart in a sectioned RecyclerView where each cart entry of the first ShopCarBean
 * is a section. A section header shows the first good's image, name and price, one spec and
 * quantity tag per good, an edit button and a check box; body rows, one per good with stock, spec,
 * quantity input and check box, appear only in edit mode. The adapter never writes to the beans:
 * check-box clicks, quantity edits and edit-button clicks go with their section and item indices
 * to four listener interfaces, so any data change has to be made on the listener side.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.bean.ShopCarBean;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.ListUtils;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.widget.editText.NumberInputForRecycle;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionFooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.ShopCarSectionBodyHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.ShopCarSectionHeaderHolder;

import java.util.List;

/**
 * 购物车：分组显示adapter
 */

public class ShopCarAdapter extends SectionedRecyclerViewAdapter {
    /**
     * Only the element at index 0 is read; its cart items are the sections.
     */
    private List<ShopCarBean> cartList;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Chooses between browse mode (headers only, check box bound to isOrder) and edit mode (body
     * rows, check box bound to isDelete, detail links disabled).
     */
    private boolean editMode;
    /**
     * Each listener is null-checked before a call, so an unset one just drops the event.
     */
    private QuantityChangeListener quantityChangeListener;
    private CheckListener checkListener;
    private OptionChangeListener optionChangeListener;
    private HeaderClickListener headerClickListener;

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }

    public void setQuantityChangeListener(QuantityChangeListener quantityChangeListener) {
        this.quantityChangeListener = quantityChangeListener;
    }

    public void setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
    }

    public void setOptionChangeListener(OptionChangeListener optionChangeListener) {
        this.optionChangeListener = optionChangeListener;
    }

    public ShopCarAdapter(List<ShopCarBean> cartList, Context context) {
        this.cartList = cartList;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setCartList(List<ShopCarBean> list) {
        // The list is kept by reference and returned as is by getCartList; all rows are rebound.
        cartList = list;
        notifyDataSetChanged();
    }

    public List<ShopCarBean> getCartList() {
        return cartList;
    }

    @Override
    protected boolean hasLayoutHeader() {
        // False, so no layout header is created and createLayoutHeaderHolder can return null.
        return false;
    }

    @Override
    protected int getSectionCount() {
        // Example: one bean with 4 cart items gives 4 sections; a null or empty cartList gives 0,
        // so no section index is used.
        return ListUtils.isEmpty(cartList) ? 0 : cartList.get(0).getCartItems().size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Outside edit mode every section has 0 body rows, so only headers show; in edit mode a
        // section with three goods has three rows.
        return editMode && cartList != null ? cartList.get(0).getCartItems().get(section).getGoodItems().size() : 0;
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    protected ShopCarSectionHeaderHolder inflateSectionHeader(ViewGroup parent, int viewType) {
        return new ShopCarSectionHeaderHolder(inflater.inflate(R.layout.item_shopcar_section_header, parent, false));
    }

    protected FilterSectionFooterHolder inflateSectionFooter(ViewGroup parent, int viewType) {
        return new FilterSectionFooterHolder(inflater.inflate(R.layout.item_filter_section_footer, parent, false));
    }

    protected ShopCarSectionBodyHolder inflateItem(ViewGroup parent, int viewType) {
        return new ShopCarSectionBodyHolder(inflater.inflate(R.layout.item_shopcar_section_body, parent, false));
    }

    protected FooterHolder inflateFooter(ViewGroup parent, int viewType) {
        return new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
    }

    /**
     * Needs at least one good in the section, since image, name and price come from the good at
     * index 0.
     */
    protected void fillSectionHeader(final ShopCarSectionHeaderHolder holder, final int section) {
        final ShopCarBean.CartItemsBean itemsBean = cartList.get(0).getCartItems().get(section);
        final List<ShopCarBean.CartItemsBean.GoodItemsBean> goodItemsBeanList = itemsBean.getGoodItems();
        final ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = goodItemsBeanList.get(0);
        ImageLoader.load(context, goodItemsBean.getImage(), holder.imageView);
        holder.nameText.setText(goodItemsBean.getName());
        holder.priceText.setText(String.valueOf(goodItemsBean.getPrice()));
        //规格列表，动态添加.
        holder.flexLayout.removeAllViews();

        // One tag per good in the section, after removing the tags a recycled holder kept from an
        // earlier bind.
        for (int i = 0; i < goodItemsBeanList.size(); i++) {
            ShopCarBean.CartItemsBean.GoodItemsBean item = goodItemsBeanList.get(i);
            TextView textView = new TextView(context);
            textView.setText(item.getSpecName() + "/" + item.getQuantity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(context.getResources().getColor(R.color.gray_7d7d7d));
            textView.setPadding(0, DimenUtil.dp2px(context, 2), DimenUtil.dp2px(context, 5), DimenUtil.dp2px(context, 2));

            holder.flexLayout.addView(textView);
        }
        // The edit button is hidden in edit mode, where body rows are shown instead.
        if (editMode) {
            holder.editText.setVisibility(View.GONE);
        } else {
            holder.editText.setVisibility(View.VISIBLE);
        }

        // Reports which section's edit button was clicked; switching modes is left to the
        // listener.
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (headerClickListener != null) {
                    headerClickListener.onHeaderClick(section);
                }
            }
        });

        // The same check box shows the delete mark in edit mode and the order mark otherwise.
        if (editMode) {
            holder.checkBox.setChecked(itemsBean.isDelete());
        } else {
            holder.checkBox.setChecked(itemsBean.isOrder());
        }
        // The state after the click is reported; the bean is not changed here, so the box reverts
        // on the next bind unless the listener updates isDelete or isOrder.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = holder.checkBox.isChecked();
                if (checkListener != null) {
                    checkListener.onCheckChanged(section, isChecked);
                }
            }
        });

        // editMode is read when the click happens, not when bound, so a mode switch without a
        // rebind still disables navigation.
        holder.leftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editMode) {
                    Intent intent = new Intent(context, DetailScrollUI.class);
                    intent.putExtra("id", goodItemsBean.getProductId());
                    context.startActivity(intent);
                }
            }
        });

        holder.centerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!editMode) {
                    Intent intent = new Intent(context, DetailScrollUI.class);
                    intent.putExtra("id", goodItemsBean.getProductId());
                    context.startActivity(intent);
                }
            }
        });
    }

    protected void fillSectionFooter(FilterSectionFooterHolder holder, int section) {

    }

    /**
     * Binds one good of a section in edit mode; item indexes the good within the section.
     */
    protected void fillItem(final ShopCarSectionBodyHolder holder, final int section, final int item) {
        final ShopCarBean.CartItemsBean.GoodItemsBean goodItemsBean = cartList.get(0).getCartItems().get(section).getGoodItems().get(item);

        holder.stockText.setText("库存 " + goodItemsBean.getStock());

        holder.valueText.setText(goodItemsBean.getSpecName());

        // The tag holds the watcher added in this recycled holder's previous bind; removing it
        // first stops watchers from piling up and keeps setNumber from going through the old one.
        if (holder.numberInput.getTag() instanceof TextWatcher) {
            holder.numberInput.removeTextWatcher((TextWatcher) holder.numberInput.getTag());
        }

        holder.numberInput.setNumber(goodItemsBean.getQuantity());
        // The watcher attached now is stored in the tag so the next bind can remove it.
        TextWatcher textWatcher = holder.numberInput.getTextWatcher();
        holder.numberInput.addTextWatcher(textWatcher);
        holder.numberInput.setTag(textWatcher);

        // Replaced on each bind so reported numbers carry this row's section and item.
        holder.numberInput.setTextChange(new NumberInputForRecycle.RecycleNumberChangeListener() {
            @Override
            public void onNumberChanged(int number) {
                if (quantityChangeListener != null) {
                    quantityChangeListener.onQuantityChanged(number, section, item);
                }
            }
        });

        // Per-good delete mark; a click reports the new state through optionChangeListener.
        holder.checkBox.setChecked(goodItemsBean.isDelete());

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = holder.checkBox.isChecked();
                if (optionChangeListener != null) {
                    optionChangeListener.onOptionChanged(section, item, isChecked);
                }
            }
        });
    }

    protected void fillFooter(FooterHolder holder) {

    }

    /**
     * Does not call notifyDataSetChanged, so counts and header bindings change only when the
     * adapter is refreshed.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    @Override
    protected void bindLayoutHeader(RecyclerView.ViewHolder holder) {

    }

    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {
        fillSectionFooter((FilterSectionFooterHolder) holder, section);
    }

    @Override
    protected void bindBody(RecyclerView.ViewHolder holder, int section, int position) {
        fillItem((ShopCarSectionBodyHolder) holder, section, position);
    }

    @Override
    protected void bindLayoutFooter(RecyclerView.ViewHolder holder) {
        fillFooter((FooterHolder) holder);
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        fillSectionHeader((ShopCarSectionHeaderHolder) holder, section);
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType) {
        // Safe only because hasLayoutHeader returns false; showing the header would need a real
        // holder here.
        return null;
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutFooterHolder(ViewGroup parent, int viewType) {
        return inflateFooter(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createBodyHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createFooterHolder(ViewGroup parent, int viewType) {
        return inflateSectionFooter(parent, viewType);
    }

    @Override
    protected RecyclerView.ViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        return inflateSectionHeader(parent, viewType);
    }

    /**
     * Receives the new quantity with the section and good index of the edited row.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(int count, int section, int item);
    }

    /**
     * Receives a section header check-box state after a click.
     */
    public interface CheckListener {
        void onCheckChanged(int section, boolean check);
    }

    /**
     * Receives a body row check-box state with its section and good index.
     */
    public interface OptionChangeListener {
        void onOptionChanged(int section, int item, boolean check);
    }

    /**
     * Receives the section whose edit button was clicked.
     */
    public interface HeaderClickListener {
        void onHeaderClick(int section);
    }
}
