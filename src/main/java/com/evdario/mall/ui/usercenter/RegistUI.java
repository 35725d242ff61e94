/*
 * Registers a new account by phone number. When the send button's countdown starts, it requests a
 * verification code for the typed phone. The register button checks that phone and password are
 * filled and that both password fields match, then posts the phone, password and code. A
 * successful registration saves the returned login data and runs the login-success step, so the
 * new user ends up signed in. A failure from either request shows the server message in a toast.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseLogActivity;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;
import com.evdario.mall.widget.textView.CountDownTextView;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RegistUI extends BaseLogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        CustomTitleBar customTitleBar = findViewById(R.id.title);
        customTitleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // These locals are read inside the listeners below. Java allows this because they are
        // never reassigned.
        ClearEditText phone = findViewById(R.id.phone);
        ClearEditText password = findViewById(R.id.password);
        ClearEditText surepassword = findViewById(R.id.surepassword);
        ClearEditText code = findViewById(R.id.code);
        CountDownTextView send = findViewById(R.id.get);

        send.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownStart() {
                // A blank phone sends no code request and shows no message.
                if (!StringUtils.isEmpty(phone.getText().toString().trim())) {
                    // The phone is trimmed before sending, so spaces around it don't reach the
                    // server.
                    ApiClient.getRetrofit().create(AccountApi.class).sendAuthCode(RequestParams.buildMobileAuthParams(phone.getText().toString().trim(), "1"))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<LogBean>(getFragmentActivity(), false) {
                        @Override
                        public void onSuccess(LogBean loginEntity) {

                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                            super.onFailure(errorMsg, errorCode);
                            // The toast shows the server message.
                            ToastUtils.show(getFragmentActivity(),errorMsg);

                        }
                    });
                }
            }
        });

        findViewById(R.id.regist).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only phone and password are required, so an empty code field still lets the
                // request go out. A blank phone or password does nothing and shows no toast.
                if (!StringUtils.isEmpty(password.getText().toString().trim())
                        &&
                        !StringUtils.isEmpty(phone.getText().toString().trim())) {

                    // Both password fields are compared as typed, since the password is sent as
                    // typed below.
                    if (!surepassword.getText().toString().equals(password.getText().toString())) {
                        ToastUtils.show(getFragmentActivity(), "请确认密码一致");
                    } else {
                        // The phone is trimmed, while the password and code are sent exactly as
                        // typed.
                        ApiClient.getRetrofit().create(AccountApi.class).register(
                                RequestParams.buildRegisterParams(phone.getText().toString().trim(),
                                        password.getText().toString(),
                                        code.getText().toString()
                                )
                        ).subscribeOn(Schedulers.io()).
                                observeOn(AndroidSchedulers.mainThread()).
                                subscribe(new BaseObserver<LogBean>(getFragmentActivity(), false) {
                                    @Override
                                    public void onSuccess(LogBean loginEntity) {
                                        // saveLogin runs before onLoginSuccess, so anything the
                                        // latter reads from the saved login is already in place.
                                        LoginHelper.saveLogin(getFragmentActivity(), loginEntity);
                                        LoginHelper.onLoginSuccess(getFragmentActivity());
                                    }

                                    @Override
                                    public void onFailure(String errorMsg, String errorCode) {
                                        super.onFailure(errorMsg, errorCode);
                                        ToastUtils.show(getFragmentActivity(),errorMsg);
                                    }
                                });
                    }
                }

            }
        });
    }

}
