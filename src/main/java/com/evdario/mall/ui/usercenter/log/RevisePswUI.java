/*
 * Changes the signed-in user's password: it checks the old, new and confirmation fields, sends the
 * old and new passwords, and on success saves the returned login and closes. Unlike the reset and
 * register screens it extends BaseActivity.
 */
package com.evdario.mall.ui.usercenter.log;

import android.os.Bundle;
import android.view.View;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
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

public class RevisePswUI extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acivity_psw_revise);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final ClearEditText passwordInput = findViewById(R.id.oldPsw);
        final ClearEditText newpasswordInput = findViewById(R.id.newPsw);
        final ClearEditText surepasswordInput = findViewById(R.id.surepassword);

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each field must be non-empty after trimming; checks stop at the first failure
                // with its own toast.
                if (StringUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写原密码");
                } else if (StringUtils.isEmpty(newpasswordInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写新密码");
                } else if (StringUtils.isEmpty(surepasswordInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请填写确认密码");
                }else if (!surepasswordInput.getText().toString().trim().equals(newpasswordInput.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请确认密码一致");
                }  else {
                    ApiClient.getInstance().create(AccountApi.class)
                            .modifyPassword(RequestParams.buildModifyPwdParams(passwordInput.getText().toString(), newpasswordInput.getText().toString()))
                            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new BaseObserver<LogBean>(getFragmentActivity(),false) {
                                @Override
                                public void onSuccess(LogBean result) {
                                    ToastUtils.show(getFragmentActivity(), "修改成功");
                                    // The returned login is saved before the screen closes.
                                    LoginHelper.saveLogin(getFragmentActivity(), result);
                                    finish();
                                }
                            });
                }
            }
        });
    }
}
