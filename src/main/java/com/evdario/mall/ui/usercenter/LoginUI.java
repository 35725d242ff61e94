/*
 * Password login screen that also leads to password recovery, SMS-code login and one of two
 * registration screens. The login button sends the phone and password through the account API on
 * an IO thread. On success the returned login data is saved and a shared login-success routine
 * runs; on failure, the server message is shown in a toast after the base observer's own handling.
 * The SMS-login entry is hidden when merchantMode is "1".
 */
package com.evdario.mall.ui.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseLogActivity;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.bean.MainBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.scheduler.AppState;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.ui.usercenter.log.RegistAndUpLoadUI;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;

public class LoginUI extends BaseLogActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );
        CustomTitleBar customTitleBar = findViewById( R.id.title );
        customTitleBar.getLeftImageButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );

        // Kept in a local variable because the end of onCreate also uses it, to hide the SMS-login
        // entry.
        View message = findViewById( R.id.message );

        final ClearEditText phoneEdit = findViewById( R.id.phone );

        final ClearEditText passwordEdit = findViewById( R.id.password );

        findViewById( R.id.login ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // If the phone or password is blank after trimming, the click does nothing: no
                // message is shown and no request is sent.
                if (StringUtils.isEmpty( phoneEdit.getText().toString().trim() )) {
                    return;
                }
                if (StringUtils.isEmpty( passwordEdit.getText().toString().trim() )) {
                    return;
                }
                // The raw field text is sent. Trimming above serves only the emptiness check.
                ApiClient.getRetrofit().create( AccountApi.class ).login( RequestParams.buildLoginParams( phoneEdit.getText().toString(), passwordEdit.getText().toString() ) ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new BaseObserver<LogBean>( getFragmentActivity(), false ) {

                    @Override
                    public void onSuccess( LogBean data ) {
                        // Both helpers receive this activity. The login result is stored before
                        // the success routine runs.
                        LoginHelper.saveLogin( getFragmentActivity(), data );
                        LoginHelper.onLoginSuccess( getFragmentActivity() );

                    }

                    @Override
                    public void onFailure( String msg, String code ) {
                        // super.onFailure runs the base observer's handling first; the toast then
                        // shows the server's message to the user.
                        super.onFailure( msg,code );
                        ToastUtils.show( getFragmentActivity(), msg );
                    }
                } );
            }
        } );

        findViewById( R.id.find ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                Intent intent = new Intent(getFragmentActivity(),GetPswUI.class );
                startActivity( intent );



            }
        } );

        message.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                ActivityNavigator.start( getFragmentActivity(), MessageLoginUI.class );
            }
        } );

        findViewById( R.id.regist ).setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The registration target depends on the app config. If commons is present and its
                // tb value equals "1", RegistAndUpLoadUI opens. A null commons or any other tb
                // value opens RegistUI.
                MainBean.ConfigBean.CommonsBean commonsBean = AppState.config.getCommons();
                if (commonsBean != null && StringUtils.isEqual( commonsBean.getTb(), "1" )) {
                    ActivityNavigator.start( getFragmentActivity(), RegistAndUpLoadUI.class );
                } else {
                    ActivityNavigator.start( getFragmentActivity(), RegistUI.class );
                }

            }
        } );

        // Called on the constant so a null merchantMode is not dereferenced here; the field is only
        // expected to be non-null.
        if (AppState.merchantMode.equals( "1" )) {
            message.setVisibility( View.GONE );
        }

    }
}
