/*
 * Bottom sheet that lists the host OrderDetailUI's shipping methods, one per row, showing each
 * method's name. Tapping a row passes that method to the listener, if one is set, and then closes
 * the sheet. The list is copied from the activity in onAttach, before createView builds the
 * adapter over the same list instance.
 */
package com.evdario.mall.ui.shopCar;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.bean.OrderInfoBean;
import com.evdario.mall.widget.dialog.BottomDialog;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ShipChooseFragment extends BottomDialog {

    /**
     * Optional; when it is null, a tap only dismisses the sheet.
     */
    private ShippingSelectListener listener;

    public void setListener(ShippingSelectListener listener) {
        this.listener = listener;
    }

    public interface ShippingSelectListener {
        void onSelect(OrderInfoBean.ShippingMethodsBean shippingMethod);
    }

    private RecyclerAdapter<OrderInfoBean.ShippingMethodsBean> shippingAdapter;
    /**
     * The adapter is built over this same list instance, so onAttach refills it in place with
     * clear and addAll instead of assigning a new list.
     */
    private List<OrderInfoBean.ShippingMethodsBean> shippingMethods = new ArrayList<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_ship_choose, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        shippingAdapter = new RecyclerAdapter<OrderInfoBean.ShippingMethodsBean>(getActivity(), shippingMethods, R.layout.item_ship_choose) {
            @Override
            protected void convert(RecyclerViewHolder holder, final OrderInfoBean.ShippingMethodsBean method) {
                TextView value = holder.getView(R.id.value);
                value.setText(method.getName());
                // The listener gets the tapped method before dismiss runs, so it can act on the
                // choice before the sheet closes.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onSelect(method);
                        }
                        dismiss();
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(shippingAdapter);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an OrderDetailUI; any other activity throws ClassCastException here.
        OrderDetailUI activity = (OrderDetailUI) getActivity();
        // Clearing first keeps entries from being duplicated if the fragment is attached again.
        shippingMethods.clear();
        shippingMethods.addAll(activity.getShippingMethods());
    }
}
