/*
 * Shows one paged list of favourites, either saved products or viewed items depending on the
 * "type" argument, and lets the user select and delete rows in edit mode. onCreateView reads the
 * type and starting edit mode before the base class builds the view; initViews then wires the
 * select-all box and the delete button to the adapter's data. Each row's checked flag lives on its
 * data object, so the select-all box, the row check boxes and the delete request all read and
 * write the same flags. Tapping a row opens product detail, and tapping its status view fetches
 * the product's spec and opens a choice dialog.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseRefreshLoadFragment;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.FavoriteBean;
import com.evdario.mall.bean.SpecResultBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.ProductApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.ui.detail.DetailScrollUI;
import com.evdario.mall.ui.detail.fragment.MultiChooseFragment;
import com.evdario.mall.ui.detail.fragment.SingleChooseFragment;
import com.evdario.mall.util.ImageLoader;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class CollectionFragment extends BaseRefreshLoadFragment<FavoriteBean.FavoriteListBean> {
    private boolean editMode;// 是否是编辑状态
    private LinearLayout editLayout;
    private TextView deleteButton;
    private CheckBox deleteCheck;
    /**
     * Sent with both the list and delete requests; type "0" gives "product", "1" gives "view", and
     * any other type leaves it null.
     */
    private String collectionType;
    /**
     * Called by the host activity on an existing fragment; redrawing the adapter makes bindItem
     * show or hide every row's check box, and the bottom edit bar follows the mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        adapter.notifyDataSetChanged();
        if (editMode) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String type = bundle.getString("type");
        if (type.equals("0")) {
              collectionType = "product";
        }else if (type.equals("1")) {
            collectionType = "view";
         }
        // The starting edit mode comes from the host, so a fragment created while the host is
        // editing opens in edit mode; a missing "status" key reads as false.
        editMode = bundle.getBoolean("status");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_collection;
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        editLayout = rootView.findViewById(R.id.editLayout);
        deleteCheck = rootView.findViewById(R.id.deleteCheck);
        deleteButton = rootView.findViewById(R.id.delete);
        // Copies the box's new state into every row's flag and redraws; because bindItem detaches
        // a row's listener before setting its box, the redraw does not run updateSelectAllCheck
        // once per row.
        deleteCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = deleteCheck.isChecked();
                List<FavoriteBean.FavoriteListBean> datas = adapter.getData();
                for (int i = 0; i < datas.size(); i++) {
                    FavoriteBean.FavoriteListBean data = datas.get(i);
                    data.setChecked(isChecked);
                }
                adapter.notifyDataSetChanged();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<FavoriteBean.FavoriteListBean> datas = adapter.getData();
                StringBuilder stringBuilder = new StringBuilder();
                // Joins the ids of checked rows with commas: rows 5 and 9 checked give "5,9," and
                // the last comma is cut off to send "5,9".
                for (int i = 0; i < datas.size(); i++) {
                    FavoriteBean.FavoriteListBean data = datas.get(i);
                    if (data.isChecked()) {
                        stringBuilder.append(data.getId()).append(",");
                    }
                }
                // With nothing checked no request is made.
                if (stringBuilder.length() != 0) {
                    final String ids = stringBuilder.substring(0, stringBuilder.length() - 1);
                    ApiClient.getRetrofit().create(UserApi.class)
                            .deleteFavorite(RequestParams.buildIdsTypeParams(ids, collectionType)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<BaseBean>(getActivity(), false) {

                                @Override
                                public void onSuccess(BaseBean obj) {
                                    // The list is reloaded from the server rather than edited in
                                    // place, so the rows shown afterwards are what the server
                                    // returns.
                                    refreshData();
                                }

                            });
                }
            }
        });
        // Applies the starting mode read in onCreateView, since setEditMode may not have been
        // called yet.
        if (editMode) {
            editLayout.setVisibility(View.VISIBLE);
        } else {
            editLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadData() {
        // loadData and loadMore send the same type and page request; which page comes back depends
        // only on pageIndex as set by the base class.
        ApiClient.getRetrofit().create(UserApi.class)
                .getFavoriteList(RequestParams.buildTypePageParams(collectionType, pageIndex)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FavoriteBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(FavoriteBean obj) {
                        onDataLoaded(obj.getFavoriteList());
                    }
                });
    }

    @Override
    public void loadMore() {
        ApiClient.getRetrofit().create(UserApi.class)
                .getFavoriteList(RequestParams.buildTypePageParams(collectionType, pageIndex)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<FavoriteBean>(getActivity(), false) {

                    @Override
                    public void onSuccess(FavoriteBean obj) {
                        onDataLoaded(obj.getFavoriteList());
                    }
                });
    }

    @Override
    protected int getItemLayoutRes() {
        return R.layout.item_fragment_collection;
    }

    @Override
    protected int getListMode() {
        return MODE_PTR_LOAD_MORE;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, final FavoriteBean.FavoriteListBean data) {
        ImageView imageView = holder.getView(R.id.image);
        CheckBox checkBox = holder.getView(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(null);
        // Outside edit mode the row's flag is left untouched, so selections survive leaving and
        // re-entering edit mode until the list is reloaded.
        if (editMode) {
            checkBox.setVisibility(View.VISIBLE);
            if (data.isChecked()) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        } else {
            checkBox.setVisibility(View.GONE);
        }
        // The listener is set on every bind, so a recycled view never updates an earlier row's
        // data; the one of the row bound before is taken off before the box is set.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setChecked(isChecked);
                updateSelectAllCheck();
            }
        });
        TextView priceView = holder.getView(R.id.price);
        TextView nameView = holder.getView(R.id.name);
        final TextView statusView = holder.getView(R.id.status);

        ImageLoader.load(getActivity(), data.getThumbnail(), imageView);
        priceView.setText(String.format(getResources().getString(R.string.money), data.getPrice()));
        nameView.setText(data.getName());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the product detail screen with the favourite's id as the "id" extra.
                Intent intent = new Intent(activity, DetailScrollUI.class);
                intent.putExtra("id", data.getId());
                activity.startActivity(intent);
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ApiClient.getRetrofit().create(ProductApi.class)
                        .fetchProductSpec(RequestParams.buildIdOnlyParams(data.getId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<SpecResultBean>(getActivity(), false) {

                            @Override
                            public void onSuccess(final SpecResultBean obj) {
                                // A reply after the fragment left its screen opens no dialog.
                                if (!isAttached()) {
                                    return;
                                }
                                // The spec reaches the dialog through the shared AppState field
                                // rather than through arguments, so it must be set before either
                                // dialog is shown.
                                AppState.specResult = obj;
                                // A "multi" display type opens MultiChooseFragment, and any other
                                // type opens SingleChooseFragment.
                                if (!obj.getProductSpec().getDisplayType().equals("multi")) {
                                    SingleChooseFragment dialogFragment = new SingleChooseFragment();
                                    dialogFragment.show(getChildFragmentManager(), "fragment_bottom_dialog");
                                } else {
                                    MultiChooseFragment dialogFragment = new MultiChooseFragment();
                                    dialogFragment.show(getChildFragmentManager(), "fragment_bottom_dialog");
                                }
                            }
                        });
            }
        });
    }

    /**
     * Checks the select-all box only when every row is checked: with 3 rows and 2 checked it is
     * cleared, with 3 of 3 it is set, and with an empty list 0 equals 0 so it is set as well.
     * Setting it from code does not run its click listener, so no row flags change here.
     */
    private void updateSelectAllCheck() {
        List<FavoriteBean.FavoriteListBean> datas = adapter.getData();
        int all = datas.size();
        int checkCount = 0;
        for (int i = 0; i < all; i++) {
            FavoriteBean.FavoriteListBean data = datas.get(i);
            if (data.isChecked()) {
                checkCount++;
            }
        }
        if (checkCount == all) {
            deleteCheck.setChecked(true);
        } else {
            deleteCheck.setChecked(false);
        }
    }

}
