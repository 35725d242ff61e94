/*
 * Walks the area hierarchy in a bottom sheet, one level at a time, reusing a single list. It
 * starts with the top-level areas; tapping an area that has children shows its full name in the
 * path label and replaces the list with those children. Tapping an area without children reports
 * its id as the code and its full name as the path to the listener, then closes the sheet. Each
 * level is a new server request, and the list shows only the latest response.
 */
package com.evdario.mall.ui.usercenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.bean.AreaBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.widget.dialog.BottomDialog;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Bottom sheet area picker (EditAddressUI): lists the areas level by level from common/area and reports the last
 * level's code and full path to the listener.
 */
public class AddressChooseFragment extends BottomDialog {

    public interface OnAddressChosenListener {
        /**
         * code is the chosen area's id and path its full name, as reported by the tapped area.
         */
        void onAddressChosen(String code, String path);
    }

    /**
     * Optional; with no listener a leaf tap only closes the sheet.
     */
    private OnAddressChosenListener listener;
    /**
     * One adapter for every level; each loadAreas response replaces its data.
     */
    private RecyclerAdapter<AreaBean.AreaListBean> adapter;
    private TextView pathView;

    public void setListener(OnAddressChosenListener listener) {
        this.listener = listener;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_address_choose, container, false);
        pathView = view.findViewById(R.id.path);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerview);
        adapter = new RecyclerAdapter<AreaBean.AreaListBean>(getActivity(), R.layout.item_area) {
            @Override
            protected void convert(RecyclerViewHolder holder, final AreaBean.AreaListBean area) {
                ((TextView) holder.getView(R.id.value)).setText(area.getName());
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only areas that report children go one level deeper; any other tap ends
                        // the choice.
                        if (area.isHasChildren()) {
                            pathView.setText(area.getFullName());
                            loadAreas(area.getId());
                        } else {
                            if (listener != null) {
                                listener.onAddressChosen(area.getId(), area.getFullName());
                            }
                            dismiss();
                        }
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // A null parent id asks for the top level of the hierarchy.
        loadAreas(null);
        return view;
    }

    private void loadAreas(String parentId) {
        ApiClient.getRetrofit().create(UserApi.class).getAreas(RequestParams.buildParentIdParams(parentId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AreaBean>(getActivity(), false) {
                    @Override
                    public void onSuccess(AreaBean bean) {
                        // The list is replaced, not appended, so the previous level is gone from
                        // the list once the next one arrives.
                        adapter.setData(bean.getAreaList());
                    }
                });
    }
}
