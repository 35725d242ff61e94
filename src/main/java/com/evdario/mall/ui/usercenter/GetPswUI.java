/*
 * First step of password recovery: the user requests an SMS code for a phone number and enters it,
 * and the server checks it before the reset screen opens. The code is requested when the countdown
 * view starts counting, and only if the phone input is not blank. Both requests pass "2" as their
 * last argument. When the check succeeds, the code and phone go to ResetPswUI as extras and this
 * screen closes, so going back does not return to it.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.usercenter.log.ResetPswUI;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;
import com.evdario.mall.widget.textView.CountDownTextView;

public class GetPswUI extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_psw_get);
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Declared final so that the anonymous listeners below can read the inputs when tapped.
        final ClearEditText phoneInput = findViewById(R.id.phone);
        final EditText codeInput = findViewById(R.id.code);
        CountDownTextView getCode = findViewById(R.id.get);
        getCode.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownStart() {
                // The phone is trimmed first, so input made only of spaces counts as blank and no
                // request is sent.
                if (StringUtils.isEmpty(phoneInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写手机号码");
                } else {
                    ApiClient.getInstance().create(AccountApi.class).sendAuthCode(RequestParams.buildMobileAuthParams(phoneInput.getText().toString().trim(), "2"))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<LogBean>(getFragmentActivity(), false) {
                        // Nothing happens on success; on failure the base handling runs first and
                        // then the server's message is shown.
                        @Override
                        public void onSuccess(LogBean bean) {

                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            super.onFailure(msg, code);
                            ToastUtils.show(getFragmentActivity(), msg);
                        }
                    });
                }
            }
        });

        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the code is checked for being blank here; the phone is sent trimmed, as it
                // stands.
                if (StringUtils.isEmpty(codeInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写验证码");
                } else {
                    ApiClient.getInstance().create(AccountApi.class).checkAuthCode(RequestParams.buildCodeAuthParams(codeInput.getText().toString().trim(), phoneInput.getText().toString().trim(), "2"))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<LogBean>(getFragmentActivity(), false) {
                        @Override
                        public void onSuccess(LogBean bean) {
                            // Both values are read again from the inputs when the check succeeds,
                            // so ResetPswUI receives whatever the inputs hold at that moment.
                            Intent intent = new Intent(getFragmentActivity(), ResetPswUI.class);
                            intent.putExtra("code", codeInput.getText().toString().trim());
                            intent.putExtra("phone", phoneInput.getText().toString().trim());
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            super.onFailure(msg, code);
                            ToastUtils.show(getFragmentActivity(), msg);
                        }
                    });
                }
            }
        });
    }
}
