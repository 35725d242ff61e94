/*
 * Shows the prepaid account screen. onCreate links the cash record, statement and pay record rows
 * to their screens. A tap on the cash text first queries the bind info, then opens BalanceUI with
 * the name, balance and account, or opens BindUI when the query fails with code "9999". onResume
 * reloads the wallet balance each time the screen comes to the foreground, so the value refreshes
 * after returning from any of those screens.
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdario.mall.R;
import com.evdario.mall.base.LogInterceptActivity;
import com.evdario.mall.bean.BindQueryBean;
import com.evdario.mall.bean.WalletBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.UserApi;
import com.evdario.mall.ui.usercenter.account.BindUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomSettingLayout;
import com.evdario.mall.widget.CustomTitleBar;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 预付款账户
 */

public class WalletUI extends LogInterceptActivity {
    /**
     * cashText is the tappable entry to the balance flow; balanceText shows the balance loaded in
     * onResume.
     */
    private TextView cashText;
    private TextView balanceText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        CustomTitleBar titleBar= findViewById(R.id.title);
        titleBar.getLeftImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        CustomSettingLayout cashRecordLayout=findViewById(R.id.cashRecord);
        CustomSettingLayout statementLayout=findViewById(R.id.statement);
        CustomSettingLayout payRecordLayout=findViewById(R.id.payRecord);
        cashText=findViewById(R.id.cash);
        balanceText=findViewById(R.id.money);
        cashRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getFragmentActivity(),CashRecordUI.class);
                startActivity(intent);
            }
        });
        statementLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getFragmentActivity(),StatementUI.class);
                startActivity(intent);
            }
        });

        payRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getFragmentActivity(),PayRecordUI.class);
                startActivity(intent);
            }
        });

        cashText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bind query runs on every tap, so BalanceUI always receives freshly fetched
                // values rather than ones cached from an earlier tap.
                ApiClient.getRetrofit().create(UserApi.class).getBindQuery().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseObserver<BindQueryBean>(getFragmentActivity(),false) {
                            @Override
                            public void onSuccess(BindQueryBean bindQueryBean) {
                                Intent intent=new Intent(getFragmentActivity(),BalanceUI.class);
                                // BalanceUI reads these extras under the keys "name", "balance"
                                // and "account".
                                intent.putExtra("name",bindQueryBean.getBindName());
                                intent.putExtra("balance",bindQueryBean.getBalance());
                                intent.putExtra("account",bindQueryBean.getBindAccount());
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(String msg, String code) {
                                // The base failure handling runs first. Then a "9999" code sends
                                // the user to BindUI, and any other code shows the server message
                                // as a toast.
                                super.onFailure(msg, code);
                                if (code.equals("9999")){
                                    ActivityNavigator.start(getFragmentActivity(),BindUI.class);
                                }else {
                                    ToastUtils.show(getFragmentActivity(),msg);
                                }
                            }
                        });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate so that the balance is fetched again every time
        // the activity resumes, including on first display.
        ApiClient.getRetrofit().create(UserApi.class).getWallet().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<WalletBean>(getFragmentActivity(),false) {
                    @Override
                    public void onSuccess(WalletBean walletBean) {
                        balanceText.setText(walletBean.getBalance());
                    }
                });
    }
}
