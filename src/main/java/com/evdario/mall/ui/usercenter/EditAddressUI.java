/*
 * Edits one shipping address, either prefilled from the launching intent's extras or blank for a
 * new one, and sends it to the user API. onCreate copies the extras into the inputs and keeps the
 * "id" and "areaId" extras in fields; the area chooser later overwrites the area code and its
 * text. The bottom save button and the title bar's right text both go through saveAddress and
 * differ only in the default flag, while the delete button removes the address by its id. Every
 * successful request closes the screen.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.AddressBean;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;

public class EditAddressUI extends BaseActivity {
    private ClearEditText nameInput;
    private ClearEditText phoneInput;
    private ClearEditText zipCodeInput;
    private TextView areaView;
    private ClearEditText addressInput;
    /**
     * The "id" extra of the address being edited; null when the screen was opened without it,
     * which makes saveAddress add an address instead of updating one.
     */
    private String addressId;
    /**
     * The code of the area the text shows: the intent's "areaId" until an area is picked in the
     * chooser; null for a new address until then.
     */
    private String areaCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editaddress);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditAddressUI.this.finish();
            }
        });
        // Missing extras come back as null, which the inputs below show as empty, so a screen
        // opened for a new address starts blank.
        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String phone = intent.getStringExtra("phone");
        String zipCode = intent.getStringExtra("zipcode");
        String area = intent.getStringExtra("area");
        String address = intent.getStringExtra("address");
        addressId = intent.getStringExtra("id");
        areaCode = intent.getStringExtra("areaId");

        nameInput = findViewById(R.id.name);
        phoneInput = findViewById(R.id.phone);
        zipCodeInput = findViewById(R.id.zipCode);
        areaView = findViewById(R.id.area);
        addressInput = findViewById(R.id.address);

        nameInput.setText(name);
        phoneInput.setText(phone);
        zipCodeInput.setText(zipCode);
        areaView.setText(area);
        addressInput.setText(address);


        // A new chooser fragment is built on each tap; its callback replaces both the shown path
        // and areaCode, so the code sent on save matches the path on screen.
        findViewById(R.id.chooseArea).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                AddressChooseFragment areaChooseFragment = new AddressChooseFragment();
                areaChooseFragment.setListener(new AddressChooseFragment.OnAddressChosenListener() {
                    @Override
                    public void onAddressChosen(String code, String path) {
                        areaView.setText(path);
                        areaCode = code;
                    }
                });
                areaChooseFragment.show(fragmentManager, "fragment_bottom_dialog");
            }
        });

        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request runs on the IO scheduler and its result is handled on the main
                // thread; only success is handled here, by closing the screen, and failures go to
                // BaseObserver's own handling.
                ApiClient.getInstance().create(UserApi.class).deleteAddress(RequestParams.buildAddressIdParams(addressId))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean bean) {
                        finish();
                    }
                });
            }
        });

        // The bottom button saves the address with the default flag set; the title bar's right
        // text below saves it with the flag cleared.
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress(true);
            }
        });

        titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAddress(false);
            }
        });
    }

    /**
     * Reads every input when called, so the request carries whatever is on screen at that moment,
     * plus areaCode and setDefault; adding and updating share one success path that shows a toast
     * and finishes.
     */
    private void saveAddress(boolean setDefault) {
        UserApi api = ApiClient.getInstance().create(UserApi.class);
        // Without an "id" extra (AddressUI's "new" button) the address is added.
        (addressId == null ? api.saveAddress(RequestParams.buildAddressParams(addressInput.getText().toString(),
                nameInput.getText().toString(), setDefault, zipCodeInput.getText().toString(),
                phoneInput.getText().toString(), areaCode)) : api.updateAddress(RequestParams.buildAddressUpdateParams(
                addressInput.getText().toString(),
                nameInput.getText().toString(),
                setDefault,
                zipCodeInput.getText().toString(),
                phoneInput.getText().toString(), areaCode, addressId)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddressBean>(getFragmentActivity(), false) {
            @Override
            public void onSuccess(AddressBean bean) {
                ToastUtils.show(getFragmentActivity(), getString(R.string.saveAddressSuccess));
                finish();
            }
        });
    }
}
