/*
 * Screen that binds a withdrawal account: the user types an account number, a name and a
 * verification code, and confirming sends them to UserApi.saveWithdrawAccount. When the code
 * view's countdown starts, an AccountApi.sendAuthCode request goes out. Both calls run on the io
 * scheduler and report on the main thread through BaseObserver. A successful save closes the
 * screen.
 */
package com.evdario.mall.ui.usercenter.account;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;
import com.evdario.mall.widget.textView.CountDownTextView;

public class BindUI extends BaseActivity {

    /**
     * Kept as fields but read only inside the confirm handler, so the text these fields hold at
     * tap time is what gets sent.
     */
    private ClearEditText numberEdit;
    private ClearEditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bind);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        numberEdit = findViewById(R.id.number);
        nameEdit = findViewById(R.id.name);
        // A final local because the anonymous confirm listener below captures it.
        final EditText codeEdit = findViewById(R.id.code);

        CountDownTextView getCodeView = findViewById(R.id.get);
        getCodeView.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownStart() {
                // The code request fires from the countdown's start callback, not from a click
                // listener here. Its arguments are fixed literals and do not come from the form.
                ApiClient.getRetrofit().create(AccountApi.class).sendAuthCode(RequestParams.buildMobileAuthParams("", "4"))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<LogBean>(getFragmentActivity(), false) {
                            // Nothing is done on success, since the countdown has already begun by
                            // the time this request was sent.
                            @Override
                            public void onSuccess(LogBean logBean) {

                            }

                            @Override
                            public void onFailure(String errorMsg, String errorCode) {
                                super.onFailure(errorMsg, errorCode);

                                // Shows the failure message after the base observer's own failure
                                // handling.
                                ToastUtils.show(getFragmentActivity(), errorMsg);
                            }
                        });
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each field is trimmed before the params are built, so surrounding spaces never
                // reach the request; nothing here stops an empty field from being sent.
                ApiClient.getRetrofit().create(UserApi.class).saveWithdrawAccount(
                        RequestParams.buildWithdrawParams(numberEdit.getText().toString().trim(), "1",
                                nameEdit.getText().toString().trim(), codeEdit.getText().toString().trim()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                            // Failure is not overridden, so it gets only BaseObserver's default
                            // handling and the screen stays open for another try.
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                ToastUtils.show(getFragmentActivity(), "绑定成功");
                                finish();
                            }
                        });
            }
        });
    }
}
