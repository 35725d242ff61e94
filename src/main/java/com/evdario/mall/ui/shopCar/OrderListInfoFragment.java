/*
 * Lists every line item of the order held in AppState.orderInfo, with no network request. The
 * order's groups are flattened into a single list, and each entry is shown with its thumbnail,
 * price, name and full name. All data arrives in one loadData call, so loading more adds nothing.
 */
package com.evdario.mall.ui.shopCar;

import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.OrderInfoBean;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OrderListInfoFragment extends BaseRefreshLoadFragment<OrderInfoBean.OrderItemsBean.ItemsBean> {

    @Override
    public void loadData() {
        // AppState.orderInfo must be set before this fragment loads, because a null value throws
        // here.
        List<OrderInfoBean.OrderItemsBean> orderItems = AppState.orderInfo.getOrderItems();
        ArrayList<OrderInfoBean.OrderItemsBean.ItemsBean> allItems = new ArrayList<>();
        // With no groups the empty list is handed on, so the list shows its empty state.
        if (orderItems == null || orderItems.size() == 0) {
            onDataLoaded(allItems);
            return;
        }
        // Groups that are null or empty are skipped, as are null items. For example, groups [a,
        // b], [], [null, c] flatten to a, b, c.
        for (int i = 0; i < orderItems.size(); i++) {
            List<OrderInfoBean.OrderItemsBean.ItemsBean> items = orderItems.get(i).getItems();
            if (items == null || items.size() == 0) {
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                OrderInfoBean.OrderItemsBean.ItemsBean item = items.get(j);
                if (item != null) {
                    allItems.add(item);
                }
            }
        }
        onDataLoaded(allItems);
    }

    /**
     * Left empty because loadData already delivers every item at once.
     */
    @Override
    public void loadMore() {

    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_orderlistinfo_orderlist;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, OrderInfoBean.OrderItemsBean.ItemsBean item) {
        ImageView image = holder.getView(R.id.image);
        TextView price = holder.getView(R.id.price);
        TextView name = holder.getView(R.id.name);
        TextView spec = holder.getView(R.id.spec);
        ImageLoader.load(getActivity(), item.getThumbnail(), image);
        // The price is shown as the plain string form of the value, with no currency symbol or
        // formatting.
        price.setText(item.getPrice() + "");
        name.setText(item.getName());
        spec.setText(item.getFullName());
    }
}
