/*
 * Shows the shipments for one status as a list that is not paged. onCreateView reads the status
 * from the arguments, loadData fetches every shipment for it, and the base class calls bindItem
 * for each row. Each row shows the order number, the item count and a signed or shipped label,
 * lists its item images in a horizontal list of their own, and opens the order detail when tapped.
 * Unsigned rows offer a confirm-receipt button. When it succeeds, the whole list is fetched again
 * and the row redraws as signed.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.PackageBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.shopCar.OrderInfoUI;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class PackageListFragment extends BaseRefreshLoadFragment<PackageBean.ShipingsBean> {


    /**
     * Reassigned on every bindItem, so this field only refers to the adapter of the row bound
     * last. Each row's nested list keeps its own adapter through setAdapter.
     */
    private RecyclerAdapter<PackageBean.ShipingsBean.ShipItemsBean> imageAdapter;
    /**
     * Status sent with every package request. "1" holds only until onCreateView replaces it with
     * the value from the arguments.
     */
    private String packageStatus="1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read before super.onCreateView, so the status is set before the base view is created.
        // Callers must set an arguments Bundle that holds the status under "id".
        packageStatus = getArguments().getString("id");

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void loadData() {
        // Loads every shipment for packageStatus in one request; no page index is sent, so the list
        // is not paged.
        ApiClient.getRetrofit().create(MallOrderApi.class).getMyPackages(RequestParams.buildStatusParams(packageStatus)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PackageBean>(getActivity(),false) {
            @Override
            public void onSuccess(PackageBean packageBean) {
                if (isAttached()){
                    onDataLoaded(packageBean.getShipings());

                }
            }
        });

    }

    /**
     * Sends the same status-only request as loadData, with no page value, and passes the reply to
     * onDataLoaded in the same way.
     */
    @Override
    public void loadMore() {
        ApiClient.getRetrofit().create(MallOrderApi.class).getMyPackages(RequestParams.buildStatusParams(packageStatus)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<PackageBean>(getActivity(),false) {
            @Override
            public void onSuccess(PackageBean packageBean) {
                if (isAttached()){
                    onDataLoaded(packageBean.getShipings());
                }
            }
        });

    }

    @Override
    protected int getListMode() {
        // Unlike the MODE_PTR_LOAD_MORE used by the paged record lists in this package.
        return MODE_NONE;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_package;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final PackageBean.ShipingsBean item) {
        TextView orderNumber = holder.getView(R.id.orderNumber);
        TextView status = holder.getView(R.id.status);
        TextView total = holder.getView(R.id.total);
        View place = holder.getView(R.id.place);
        RecyclerView imageList = holder.getView(R.id.recyclerview);
        TextView confirmView = holder.getView(R.id.tv);
        orderNumber.setText(item.getOrderSn());
        total.setText(String.format(activity.getResources().getString(R.string.total_num), item.getQuantity()));
        // The label depends only on isHasSigned: true shows the success text and false shows the
        // shipped text.
        if (item.isHasSigned()){
            status.setText("交易成功");
        }else {
            status.setText("商家已发货");
        }
        // The confirm-receipt button shows only on unsigned rows; a recycled row hides it for a
        // signed one.
        if (!item.isHasSigned()){
            confirmView.setVisibility(View.VISIBLE);
            confirmView.setText("确认收货");
            confirmView.setTextColor(getResources().getColor(R.color.red_ff175f));
            confirmView.setBackground(getResources().getDrawable(R.drawable.stroke_12_red));
        } else {
            confirmView.setVisibility(View.GONE);
        }
        // The handler checks isHasSigned again on the captured item, so a click reaches the server
        // only for an unsigned shipment. The request names the shipment by its ship number, not by
        // the order number.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!item.isHasSigned()){
                    ApiClient.getRetrofit().create(MallOrderApi.class).confirmReceipt(
                            RequestParams.buildSerialParams(item.getShipSn())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseBean>(getActivity(),false) {
                        @Override
                        public void onSuccess(BaseBean baseBean) {
                            // Fetches the full list again instead of patching this row, so the new
                            // signed state comes from the server.
                            loadData();
                        }

                    });
                }

            }
        });
        place.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), OrderInfoUI.class);
                // The detail screen receives the order number under "sn". The tap target is the
                // place view, not the whole row.
                intent.putExtra("sn",item.getOrderSn());
                startActivity(intent);
            }
        });
        // Each bind builds a fresh adapter over this shipment's items, so a recycled row shows
        // this shipment's images and not those of the row bound before.
        imageAdapter = new RecyclerAdapter<PackageBean.ShipingsBean.ShipItemsBean>(getActivity(), item.getShipItems(), R.layout.item_ordertail_image) {
            @Override
            protected void convert(RecyclerViewHolder imageHolder, PackageBean.ShipingsBean.ShipItemsBean shipItem) {
                ImageView imageView = imageHolder.getView(R.id.image);
                ImageLoader.load(getActivity(), shipItem.getImage(), imageView);
            }
        };
        // The item images scroll sideways inside the vertical package list, with a new layout
        // manager set on each bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageList.setLayoutManager(linearLayoutManager);
        imageList.setAdapter(imageAdapter);

    }


}
