/*
 * Displays one order in a sectioned RecyclerView: a single top header with order number, time,
 * status, prices, receiver and a pick-one list of payment plugins, followed by product rows. When
 * OrderUtils.isShipped holds, each shipment in getShipItemsList becomes a section whose header
 * shows its sign count and a link to LogisticsUI; otherwise getItemList forms one section whose
 * header is collapsed to zero height. The base class asks for counts through getSectionCount and
 * getItemCountForSection, builds rows through the create* overrides that call the inflate*
 * methods, and binds them through the bind* overrides that call the fill* methods. The payment
 * choice made in the header is kept in paymentId and paymentName for the host to read through the
 * getters.
 */
package com.evdario.mall.widget.recyclerView.sectionAdapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.bean.OrderViewBean;
import com.evdario.mall.bean.PaymentPluginBean;
import com.evdario.mall.util.DateUtils;
import com.evdario.mall.util.DimenUtil;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.util.ListUtils;
import com.evdario.mall.util.OrderUtils;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.usercenter.LogisticsUI;
import com.evdario.mall.widget.recyclerView.sectionAdapter.adapter.SectionedRecyclerViewAdapter;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FilterSectionFooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.FooterHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.OrderInfoHeaderHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.OrderInfoSectionBodyHolder;
import com.evdario.mall.widget.recyclerView.sectionAdapter.holder.OrderInfoSectionHeaderHolder;

import java.util.List;

public class OrderInfoAdapter extends SectionedRecyclerViewAdapter {
    /**
     * Read by every count and bind method; replacing it through setOrder triggers a full rebind so
     * counts and rows follow the new order.
     */
    private OrderViewBean order;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Id and name of the payment plugin currently checked in the header; empty until fillHeader
     * runs, set by fillHeader's preselection and by row clicks, and emptied when the order offers
     * no plugins.
     */
    private String paymentId = "";
    private String paymentName = "";

    public OrderInfoAdapter(OrderViewBean order, Context context) {
        this.order = order;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Counts are recomputed from the new order on notifyDataSetChanged, and the header rebind
     * through fillHeader keeps the earlier payment choice if the new order still offers that id.
     */
    public void setOrder(OrderViewBean order) {
        this.order = order;
        notifyDataSetChanged();
    }

    /**
     * Returns the empty string when no plugin is offered or the header has not been bound yet.
     */
    public String getPaymentId() {
        return paymentId;
    }

    public String getPaymentName() {
        return paymentName;
    }

    @Override
    protected boolean hasLayoutHeader() {
        return true;
    }

    /**
     * Zero sections when the relevant list is empty or null, so getItemCountForSection is never asked
     * about a list that is not there.
     */
    @Override
    protected int getSectionCount() {
        // Example: a shipped order with three shipments gives 3 sections; an unshipped order with
        // five items gives 1 section holding all five.
        int sectionCount = 0;

        // The shipped check must match the one in getItemCountForSection, bindSectionHeaderHolder and
        // fillItem, because they all index the same list chosen here.
        if (OrderUtils.isShipped(order)) {
            if (!ListUtils.isEmpty(order.getShipItemsList())) {
                sectionCount = order.getShipItemsList().size();
            }
        } else {
            if (!ListUtils.isEmpty(order.getItemList())) {
                sectionCount = 1;
            }
        }

        return sectionCount;
    }

    @Override
    protected int getItemCountForSection(int section) {
        // Shipped: the number of items in shipment section; unshipped: the whole item list, since
        // only section 0 exists. The null and empty checks in getSectionCount keep this from being
        // reached for a missing list.
        return OrderUtils.isShipped(order) ? order.getShipItemsList().get(section).getShipItems().size() : order.getItemList().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        // Always false: sections have no footer row.
        return false;
    }

    /**
     * Each inflate passes the parent with attachToRoot false, so layout params come from the
     * parent while RecyclerView itself attaches the view.
     */
    protected OrderInfoSectionHeaderHolder inflateSectionHeader(ViewGroup parent, int viewType) {
        return new OrderInfoSectionHeaderHolder(inflater.inflate(R.layout.item_orderinfo_section_header, parent, false));
    }

    protected FilterSectionFooterHolder inflateSectionFooter(ViewGroup parent, int viewType) {
        return new FilterSectionFooterHolder(inflater.inflate(R.layout.item_filter_section_footer, parent, false));
    }

    protected OrderInfoSectionBodyHolder inflateItem(ViewGroup parent, int viewType) {
        return new OrderInfoSectionBodyHolder(inflater.inflate(R.layout.item_activity_orderinfo, parent, false));
    }


    /**
     * The order-summary header layout, bound by fillHeader.
     */
    protected OrderInfoHeaderHolder inflateHeader(ViewGroup parent, int viewType) {
        return new OrderInfoHeaderHolder(inflater.inflate(R.layout.orderinfo_recyclerview_header, parent, false));
    }

    /**
     * Layout footer holder; fillFooter leaves it as inflated.
     */
    protected FooterHolder inflateFooter(ViewGroup parent, int viewType) {
        return new FooterHolder(inflater.inflate(R.layout.layout_footer, parent, false));
    }


    /**
     * For a shipped order, section is the shipment index and the header shows its sign count plus
     * a logistics link. Otherwise the header is collapsed to zero height so the single section
     * appears without one.
     */
    protected void bindSectionHeaderHolder(final OrderInfoSectionHeaderHolder holder, final int section) {
        if (OrderUtils.isShipped(order)) {
            // A holder collapsed for an unshipped order gets its height and link back.
            holder.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 44)));
            holder.logisticsText.setText("查看物流");
            // The shipment's sign count is formatted into the sign_num string resource.
            holder.statusText.setText(String.format(context.getResources().getString(R.string.sign_num), order.getShipItemsList().get(section).getSignCnt()));

            holder.logisticsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //查看物流
                    Intent intent = new Intent(context, LogisticsUI.class);
                    // The listener captures section at bind time. If the order is replaced
                    // without a rebind, the click reads the new order at the old index.
                    intent.putExtra("sn", order.getShipItemsList().get(section).getShipSn());
                    context.startActivity(intent);
                }
            });
        } else {
            // Holders are recycled; the shipped branch restores the height set here.
            holder.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtil.dp2px(context, 0)));
            // The texts are cleared so a recycled holder does not keep a previous shipment's
            // values even while it has no height.
            holder.statusText.setText("");
            holder.logisticsText.setText("");
        }
    }

    /**
     * Runs on every bind of the header, so after scrolling back or setOrder the payment rows are
     * rebuilt from the current order.
     */
    protected void fillHeader(final OrderInfoHeaderHolder holder) {
        holder.orderNumberText.setText(order.getSn());
        holder.orderTimeText.setText(DateUtils.format(order.getCreateTime()));
        holder.statusText.setText(order.getStatusDesc());
        holder.shipMethodText.setText(order.getShipMethodName());
        holder.payMethodText.setText(order.getPaymentMethodName());
        holder.sumPriceText.setText(String.valueOf(order.getTotalProductPrice()));
        holder.shipPriceText.setText(String.valueOf(order.getFreight()));
        holder.couponPriceText.setText(String.valueOf(order.getCouponDiscount()));
        final OrderViewBean.ReceiverBean receiverBean = order.getReceiver();
        // Without a receiver the name, phone and address views are left as the layout or a
        // previous bind set them.
        if (receiverBean != null) {
            holder.nameText.setText(receiverBean.getConsignee());
            holder.phoneText.setText(receiverBean.getPhone());
            holder.areaText.setText(receiverBean.getAddress());
        }

        //支付方式
        final List<PaymentPluginBean> payPlugins = order.getCanUsedPaymentPlugin();
        // When there are no plugins the old payment rows are cleared, and paymentId and
        // paymentName are emptied.
        if (payPlugins == null || payPlugins.size() == 0) {
            holder.payLayout.removeAllViews();
            paymentId = "";
            paymentName = "";
            return;
        }
        // The plugin chosen before a rebind stays chosen.
        String chosen = paymentId;

        // Old rows are removed so child index i matches payPlugins index i, which the restore loop
        // below depends on.
        holder.payLayout.removeAllViews();
        for (int i = 0; i < payPlugins.size(); i++) {
            final PaymentPluginBean pluginBean = payPlugins.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_pay, holder.payLayout, false);
            final ImageView imageView = view.findViewById(R.id.image);
            final TextView textView = view.findViewById(R.id.text);
            final CheckBox payBox = view.findViewById(R.id.payBox);

            ImageLoader.load(context, pluginBean.getLogo(), imageView);
            textView.setText(pluginBean.getName());
            // The index is copied into a final local so each click listener reads its own row's
            // plugin.
            final int index = i;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click unchecks the box in every child of payLayout and then checks this
                    // row's box, so one plugin ends up checked and the fields record it.
                    int childCount = holder.payLayout.getChildCount();

                    for (int j = 0; j < childCount; j++) {
                        CheckBox checkBox = holder.payLayout.getChildAt(j).findViewById(R.id.payBox);
                        checkBox.setChecked(false);
                    }

                    payBox.setChecked(true);
                    paymentId = payPlugins.get(index).getId();
                    paymentName = payPlugins.get(index).getName();
                }
            });

            // The first plugin is preselected, until the loop below finds the earlier choice.
            if (i == 0) {
                payBox.setChecked(true);
                paymentId = payPlugins.get(i).getId();
                paymentName = payPlugins.get(i).getName();
            }

            holder.payLayout.addView(view);
        }
        // Example: plugins A, B, C with paymentId B before the bind; the first loop leaves A
        // checked and paymentId A, then this loop clicks row 1, so B is checked and paymentId is B
        // again. If no id matches, or chosen is empty, A stays chosen; if two plugins share the
        // id, the later one wins.
        for (int i = 0; i < payPlugins.size(); i++) {
            if (payPlugins.get(i).getId().equals(chosen)) {
                holder.payLayout.getChildAt(i).performClick();
            }
        }
    }

    /**
     * Empty because no section footers are used.
     */
    protected void fillSectionFooter(FilterSectionFooterHolder holder, int section) {

    }

    /**
     * Shipped orders index by shipment and then item; unshipped orders use only position, as all
     * items sit in section 0.
     */
    protected void fillItem(final OrderInfoSectionBodyHolder holder, final int section, final int position) {
        if (OrderUtils.isShipped(order)) {
            final OrderViewBean.ShipItemsList.ShipItems shipItem = order.getShipItemsList().get(section).getShipItems().get(position);
            ImageLoader.load(context, shipItem.getImage(), holder.imageView);
            holder.priceText.setText(String.format(context.getResources().getString(R.string.money), shipItem.getPrice()));
            holder.nameText.setText(shipItem.getName());

            // Both halves of the row open the product detail screen with the item's product id.
            holder.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailScrollUI.class);
                    intent.putExtra("id", shipItem.getProuctId());
                    context.startActivity(intent);
                }
            });

            holder.rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailScrollUI.class);
                    intent.putExtra("id", shipItem.getProuctId());
                    context.startActivity(intent);
                }
            });
            // Cleared first because holders are recycled and the spec tag is added, not replaced.
            holder.flexLayout.removeAllViews();
            //规格
            TextView textView = new TextView(context);
            // Spec name and quantity joined by a slash, e.g. spec Red with quantity 2 gives Red/2.
            textView.setText(shipItem.getSpecName() + "/" + shipItem.getQuantity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            textView.setTextColor(context.getResources().getColor(R.color.gray_7d7d7d));
            textView.setPadding(0, DimenUtil.dp2px(context, 2), DimenUtil.dp2px(context, 5), DimenUtil.dp2px(context, 2));
            holder.flexLayout.addView(textView);
        } else {
            // section is ignored because an unshipped order has exactly one section.
            final OrderViewBean.ItemListBean itemBean = order.getItemList().get(position);
            ImageLoader.load(context, itemBean.getImage(), holder.imageView);
            holder.priceText.setText(String.format(context.getResources().getString(R.string.money), itemBean.getPrice()));
            holder.nameText.setText(itemBean.getName());

            holder.leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailScrollUI.class);
                    intent.putExtra("id", itemBean.getProuctId());
                    context.startActivity(intent);
                }
            });

            holder.rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, DetailScrollUI.class);
                    intent.putExtra("id", itemBean.getProuctId());
                    context.startActivity(intent);
                }
            });
            holder.flexLayout.removeAllViews();
            //规格
            TextView textView = new TextView(context);
            textView.setText(itemBean.getSpecName() + "/" + itemBean.getQuantity());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(context.getResources().getColor(R.color.gray_7d7d7d));
            textView.setPadding(0, DimenUtil.dp2px(context, 2), DimenUtil.dp2px(context, 5), DimenUtil.dp2px(context, 2));
            holder.flexLayout.addView(textView);
        }
    }

    protected void fillFooter(FooterHolder holder) {
    }

    @Override
    protected void bindLayoutHeader(RecyclerView.ViewHolder holder) {
        // These overrides only cast the holder and forward to the matching fill* or inflate*
        // method; each cast depends on the base class binding a holder to the same row kind that
        // created it.
        fillHeader((OrderInfoHeaderHolder) holder);
    }

    @Override
    protected void bindFooter(RecyclerView.ViewHolder holder, int section) {
        fillSectionFooter((FilterSectionFooterHolder) holder, section);
    }

    @Override
    protected void bindBody(RecyclerView.ViewHolder holder, int section, int position) {
        fillItem((OrderInfoSectionBodyHolder) holder, section, position);
    }

    @Override
    protected void bindLayoutFooter(RecyclerView.ViewHolder holder) {
        fillFooter((FooterHolder) holder);
    }

    @Override
    protected void bindHeader(RecyclerView.ViewHolder holder, int section) {
        bindSectionHeaderHolder((OrderInfoSectionHeaderHolder) holder, section);
    }

    @Override
    protected RecyclerView.ViewHolder createLayoutHeaderHolder(ViewGroup parent, int viewType) {
        return inflateHeader(parent, viewType);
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
}
