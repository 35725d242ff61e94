/*
 * Lists products offered for quick replenishment, page by page, and loadData and loadMore send the
 * same pageIndex request. Each row shows the image, the formatted price and the name. Tapping the
 * row opens the product detail screen. Tapping the status view fetches the product's spec, stores
 * it in AppState.specResult and opens a bottom sheet for choosing specs, multi or single according
 * to the spec's display type. Only loadData handles failure, by passing null to onDataLoaded.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.ReplenishmentBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.MallOrderApi;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ReplenishmentFragment extends BaseRefreshLoadFragment<ReplenishmentBean.itemListBean> {
    @Override
    public void loadData() {
        // Requests the page at the base class's current pageIndex. The isAttached check drops
        // results that arrive after the fragment has left its screen.
        ApiClient.getRetrofit().create(MallOrderApi.class).quickReplenish(RequestParams.buildPageParams(pageIndex))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ReplenishmentBean>(getActivity(),false) {
            @Override
            public void onSuccess(ReplenishmentBean replenishmentBean) {
                if (isAttached()){
                    onDataLoaded(replenishmentBean.getItemList());

                }
            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {
                super.onFailure(errorMsg, errorCode);
                // A failure reports null instead of leaving onDataLoaded uncalled. The cast gives
                // null the list parameter type.
                onDataLoaded((List<ReplenishmentBean.itemListBean>) null);
            }
        });
    }

    @Override
    public void loadMore() {
        // Same request as loadData. Which page it brings back depends on pageIndex as the base
        // class sets it.
        ApiClient.getRetrofit().create(MallOrderApi.class).quickReplenish(RequestParams.buildPageParams(pageIndex))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<ReplenishmentBean>(getActivity(),false) {
            @Override
            public void onSuccess(ReplenishmentBean replenishmentBean) {
                if (isAttached()){
                    onDataLoaded(replenishmentBean.getItemList());

                }
            }
        });
    }

    @Override
    protected int getListMode() {
        // The same paged mode as the statement and payment lists.
        return MODE_PTR_LOAD_MORE;
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_fragment_replenishment;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final ReplenishmentBean.itemListBean item) {
        ImageView imageView = holder.getView(R.id.image);
        TextView price = holder.getView(R.id.price);
        TextView name = holder.getView(R.id.name);
        TextView status = holder.getView(R.id.status);
        ImageLoader.load(getActivity(),item.getImage(),imageView);
        // The price is formatted through the R.string.money template.
        price.setText(String.format(getContext().getResources().getString(R.string.money),item.getPrice()));
        name.setText(item.getProductName());
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spec is fetched by product id on each tap, so every tap sends a new request
                // and the dialog opens with the data from that reply.
                ApiClient.getRetrofit().create(ProductApi.class).fetchProductSpec(RequestParams.buildIdOnlyParams(item.getProductId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<SpecResultBean>(getActivity(),false) {
                    @Override
                    public void onSuccess(SpecResultBean specResultBean) {
                        // A reply after the fragment left its screen opens no dialog.
                        if (!isAttached()) {
                            return;
                        }
                        // The dialogs below get no arguments, so this static field is the only
                        // spec data handed to them here. Each reply overwrites it, so the last
                        // reply wins.
                        AppState.specResult = specResultBean;
                        // A "multi" display type opens MultiChooseFragment, and any other type
                        // opens SingleChooseFragment; both use the same tag.
                        if (!specResultBean.getProductSpec().getDisplayType().equals("multi")) {
                            SingleChooseFragment bottomSheetDialogFragment = new SingleChooseFragment();
                            bottomSheetDialogFragment.show(getChildFragmentManager(), "fragment_bottom_dialog");
                        } else{
                            MultiChooseFragment bottomSheetDialogFragment = new MultiChooseFragment();
                            bottomSheetDialogFragment.show(getChildFragmentManager(), "fragment_bottom_dialog");
                        }
                    }
                });

            }
        });
        // The whole row opens the product detail with the product id under "id". The status view
        // has its own listener, so a tap on it runs that listener instead.
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),DetailScrollUI.class);
                intent.putExtra("id",item.getProductId());
                startActivity(intent);
            }
        });
    }

}
