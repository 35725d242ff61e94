/*
 * Screen that lets the user rebind or unbind a withdrawal account. Rebinding works like BindUI:
 * starting the code view's countdown requests a verification code, and confirming sends the
 * trimmed number, name and code to UserApi.saveWithdrawAccount, closing the screen on success.
 * Unbinding opens a dialog whose text goes to UserApi.unbindAccount; on success the user is sent
 * to BindUI and this screen finishes. Every request runs on the io scheduler and reports on the
 * main thread.
 */
package com.evdario.mall.ui.usercenter.account;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;
import com.evdario.mall.widget.textView.CountDownTextView;

public class ReplaceBindUI extends BaseActivity {

    /**
     * Read only at confirm time, so the values present when the button is tapped are the ones
     * sent.
     */
    private ClearEditText numberEdit;
    private ClearEditText nameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rebind);

        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        numberEdit = findViewById(R.id.number);
        nameEdit = findViewById(R.id.name);
        final EditText codeEdit = findViewById(R.id.code);

        CountDownTextView getCodeView = findViewById(R.id.get);
        getCodeView.setCountDownListener(new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownStart() {
                // The code request is tied to the countdown start and uses fixed arguments, not
                // the typed number.
                ApiClient.getRetrofit().create(AccountApi.class).sendAuthCode(RequestParams.buildMobileAuthParams("", "4"))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<LogBean>(getFragmentActivity(), false) {
                            @Override
                            public void onSuccess(LogBean logBean) {

                            }

                            // The base handling runs first, then the server's message is also
                            // shown as a toast.
                            @Override
                            public void onFailure(String errorMsg, String errorCode) {
                                super.onFailure(errorMsg, errorCode);

                                ToastUtils.show(getFragmentActivity(), errorMsg);
                            }
                        });
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No field is checked for emptiness here; the trimmed values go straight into the
                // request.
                ApiClient.getRetrofit().create(UserApi.class).saveWithdrawAccount(
                        RequestParams.buildWithdrawParams(numberEdit.getText().toString().trim(), "1",
                                nameEdit.getText().toString().trim(), codeEdit.getText().toString().trim()))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                            // Only success is handled; on failure BaseObserver's default handling
                            // runs and the form keeps what was typed.
                            @Override
                            public void onSuccess(BaseBean baseBean) {
                                ToastUtils.show(getFragmentActivity(), "绑定成功");
                                finish();
                            }
                        });
            }
        });

        findViewById(R.id.unbind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog uses a custom layout, so its own cancel and confirm views take the
                // place of builder buttons; being cancelable lets the back key dismiss it.
                AlertDialog.Builder builder = new AlertDialog.Builder(getFragmentActivity());
                View layout = View.inflate(getFragmentActivity(), R.layout.dialog_unbind, null);
                builder.setView(layout);
                builder.setCancelable(true);

                final EditText editText = layout.findViewById(R.id.edit);
                TextView cancelView = layout.findViewById(R.id.cancel);
                TextView sureView = layout.findViewById(R.id.sure);

                // The listeners are set right after show(), still within this main-thread click
                // handler, so no tap on them can be processed before they exist.
                final AlertDialog dialog = builder.create();
                dialog.show();

                cancelView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                sureView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog's text is trimmed and passed through buildPasswordParams. The
                        // dialog stays open while the request runs, and because failure is not
                        // overridden it also stays open after a failed attempt.
                        ApiClient.getRetrofit().create(UserApi.class).unbindAccount(RequestParams.buildPasswordParams(
                                editText.getText().toString().trim())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                                    @Override
                                    public void onSuccess(BaseBean baseBean) {
                                        ToastUtils.show(getFragmentActivity(), "解绑成功");
                                        // BindUI is started before this screen finishes so the
                                        // user lands on the bind form. The dialog is dismissed
                                        // before finish() so it is not left attached to a closing
                                        // activity.
                                        ActivityNavigator.start(getFragmentActivity(), BindUI.class);
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                    }
                });
            }
        });
    }
}
