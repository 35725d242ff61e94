/*
 * Shows the account, name and balance passed in the starting intent and lets the user ask to
 * withdraw from that balance. The three extras are written into text views once in onCreate, and
 * the buttons then work from the captured balance string and the two input fields. Confirming
 * checks that a password was typed, posts the trimmed amount and password through UserApi on an IO
 * thread, and handles the reply on the main thread, closing the screen only when the request
 * succeeds.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseActivity;
import com.evdario.mall.bean.BaseBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.usercenter.account.ReplaceBindUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class BalanceUI extends BaseActivity {
    private CustomTitleBar titleBar;
    private TextView nameView;
    private TextView accountView;
    private TextView walletView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // The account and balance are final so the click handlers below can capture them; they are
        // read once and never refreshed while the screen stays open.
        final String account = intent.getStringExtra("account");
        String name = intent.getStringExtra("name");
        final String balance = intent.getStringExtra("balance");
        nameView = findViewById(R.id.name);
        accountView = findViewById(R.id.account);
        walletView = findViewById(R.id.wallet);
        nameView.setText(name);
        accountView.setText(account);
        walletView.setText(balance);

        final EditText moneyEditText = findViewById(R.id.getMoney);
        final EditText pswEditText = findViewById(R.id.psw);


        // onCreate does not run again on return from ReplaceBindUI, so this screen keeps showing
        // the account it was started with.
        findViewById(R.id.replace).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityNavigator.start(getFragmentActivity(), ReplaceBindUI.class);
            }
        });

        // Fills the amount field with the balance text exactly as it arrived, so a balance extra
        // of "120.50" puts 120.50 in the field.
        findViewById(R.id.all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyEditText.setText(balance);
            }
        });

        //标题栏
        CustomTitleBar titleBar = findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the password field is checked here; the amount goes to the server as typed
                // and trimmed, and a rejection comes back through onFailure.
                if (StringUtils.isEmpty(pswEditText.getText().toString().trim())) {
                    ToastUtils.show(getFragmentActivity(), "请输入密码");
                    return;
                }

                ApiClient.getRetrofit().create(UserApi.class).withdrawMoney(RequestParams.buildPayPasswordParams(moneyEditText.getText().toString().trim(),pswEditText.getText().toString().trim())).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseBean>(getFragmentActivity(), false) {
                    @Override
                    public void onSuccess(BaseBean obj) {
                       // The screen closes only after a successful reply, so on failure the user
                       // stays with their input kept.
                       ToastUtils.show(getFragmentActivity(), "提现申请成功,将在一个工作日内到账");
                       finish();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        ToastUtils.show(getFragmentActivity(), msg);
                    }
                });
            }
        });
    }
}
