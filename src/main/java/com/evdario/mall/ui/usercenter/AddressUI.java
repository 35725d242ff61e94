/*
 * Lists the user's delivery addresses and lets them be set as default, deleted or edited. The list
 * is loaded in onResume, not onCreate, so it is fetched on first display and again after returning
 * from EditAddressUI. Add opens EditAddressUI with no extras, while edit passes the address's
 * fields as extras. Setting a default or deleting sends one request and then reloads the whole
 * list, so each row always reflects the server's state. The checkout screen starts this activity
 * for a result and reads the default address again when it returns.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.bean.AddressBean;
import com.evdario.mall.bean.AllAddressBean;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.scheduler.ParamKeys;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.recyclerView.RecyclerAdapter;
import com.evdario.mall.widget.recyclerView.RecyclerViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The user's delivery addresses: set the default, delete, or edit one in EditAddressUI (reloaded on return).
 * Started without extras, from SettingUI and from the checkout, which then shows the default address.
 */
public class AddressUI extends LogInterceptActivity {
    /**
     * Its data is replaced by each loadAddresses response.
     */
    private RecyclerAdapter<AllAddressBean.ReceiverListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started with no extras, which EditAddressUI receives for a new address.
                startActivity(new Intent(getFragmentActivity(), EditAddressUI.class));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        adapter = new RecyclerAdapter<AllAddressBean.ReceiverListBean>(getFragmentActivity(), R.layout.item_address) {
            @Override
            protected void convert(RecyclerViewHolder holder, final AllAddressBean.ReceiverListBean item) {
                ((TextView) holder.getView(R.id.name)).setText(item.getConsignee());
                ((TextView) holder.getView(R.id.phone)).setText(item.getPhone());
                ((TextView) holder.getView(R.id.address)).setText(item.getAreaName() + " " + item.getAddress());
                CheckBox isDefault = holder.getView(R.id.isDefault);
                // The checkbox reflects the server's default flag; the local toggle from a tap is
                // overwritten when the list reloads after setDefault.
                isDefault.setChecked(item.isDefault());
                isDefault.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping any row's checkbox, even one already checked, sends a
                        // set-default request for that address.
                        setDefault(item.getId());
                    }
                });
                holder.getView(R.id.edit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every field the edit form needs, plus the id, travels as an extra under
                        // the ParamKeys names.
                        Intent intent = new Intent(getFragmentActivity(), EditAddressUI.class);
                        intent.putExtra(ParamKeys.KEY_NAME, item.getConsignee());
                        intent.putExtra(ParamKeys.KEY_PHONE, item.getPhone());
                        intent.putExtra(ParamKeys.KEY_ZIPCODE, item.getZipCode());
                        intent.putExtra(ParamKeys.KEY_AREA, item.getAreaName());
                        intent.putExtra(ParamKeys.KEY_AREA_ID, item.getAreaId());
                        intent.putExtra(ParamKeys.KEY_ADDRESS, item.getAddress());
                        intent.putExtra(ParamKeys.KEY_ID, item.getId());
                        startActivity(intent);
                    }
                });
                holder.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        api().deleteAddress(RequestParams.buildAddressIdParams(item.getId()))
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                    @Override
                                    public void onSuccess(BaseBean bean) {
                                        // Reloading after the delete is what removes the row from
                                        // the list.
                                        loadAddresses();
                                    }
                                });
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on each return to this screen, so an address added or edited
        // in EditAddressUI shows up here.
        loadAddresses();
    }

    private static UserApi api() {
        // A new service proxy from the shared Retrofit instance on each call.
        return ApiClient.getRetrofit().create(UserApi.class);
    }

    private void loadAddresses() {
        api().getAddressList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AllAddressBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(AllAddressBean bean) {
                        adapter.setData(bean.getReceiverList());
                    }
                });
    }

    private void setDefault(String id) {
        // The flag is always true here; the reload then redraws every checkbox from the server's
        // answer.
        api().updateAddress(RequestParams.buildDefaultAddressParams(true, id))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddressBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(AddressBean bean) {
                        loadAddresses();
                    }
                });
    }
}
