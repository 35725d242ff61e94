/*
 * Sets a new password for the phone number and code handed over by the screen that started it,
 * then signs the user in with the returned login. Both password fields must be non-empty after
 * trimming and equal before the reset request is sent.
 */
package com.evdario.mall.ui.usercenter.log;

import android.content.Intent;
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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ResetPswUI extends BaseLogActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_psw_reset);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Both extras come from the launching screen; a missing extra yields null, which is passed
        // on to the request as is.
        Intent intent = getIntent();
        final String code = intent.getStringExtra("code");
        final String phone = intent.getStringExtra("phone");

        // Both fields are read again at click time, so the values sent are those on screen when
        // the button is tapped.
        final ClearEditText passwordInput = findViewById(R.id.psw);
        final ClearEditText surepasswordInput = findViewById(R.id.surepsw);

        // Checks stop at the first failed rule and show its toast; no request is sent then.
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is checked on trimmed text, equality as typed, since the new password
                // is sent as typed.
                if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写新密码");
                } else if (StringUtils.isEmpty(surepasswordInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写确认密码");
                } else if (!surepasswordInput.getText().toString().equals(passwordInput.getText().toString())) {
                    ToastUtils.show(getFragmentActivity(), "请确认密码一致");
                } else {
                    // Phone and code come from the intent and the password from the first field;
                    // the confirmation field is used only for the match check.
                    ApiClient.getInstance().create(AccountApi.class)
                            .resetPassword(RequestParams.buildResetPwdParams(phone, passwordInput.getText().toString(), code))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<LogBean>(getFragmentActivity(),false) {
                                @Override
                                public void onSuccess(LogBean result) {
                                    // The returned login is saved, then the login screens close
                                    // with the user signed in. No message is shown.
                                    LoginHelper.saveLogin(getFragmentActivity(), result);
                                    LoginHelper.onLoginSuccess(getFragmentActivity());
                                }

                                @Override
                                public void onFailure(String errorMessage, String errorCode) {
                                    // The base observer's failure handling runs first, then the
                                    // server message is shown.
                                    super.onFailure(errorMessage, errorCode);
                                    ToastUtils.show(getFragmentActivity(), errorMessage);
                                }
                            });
                }
            }
        });
    }
}
