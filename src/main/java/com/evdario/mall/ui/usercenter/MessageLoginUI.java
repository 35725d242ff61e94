/*
 * Login by SMS code: the user requests a code for a phone number, then submits it to the account
 * login endpoint. An appended clickable link opens the user agreement. The code request runs from
 * the countdown view's start callback and the login from the button; both read the same phone
 * field. A successful login saves the returned data and runs the shared success routine.
 */
package com.evdario.mall.ui.usercenter;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.evdario.mall.R;
import com.evdario.mall.base.BaseLogActivity;
import com.evdario.mall.bean.LogBean;
import com.evdario.mall.network.ApiClient;
import com.evdario.mall.network.BaseObserver;
import com.evdario.mall.network.api.AccountApi;
import com.evdario.mall.network.api.RequestParams;
import com.evdario.mall.ui.usercenter.log.ProtocolUI;
import com.evdario.mall.util.ActivityNavigator;
import com.evdario.mall.util.LoginHelper;
import com.evdario.mall.util.StringUtils;
import com.evdario.mall.util.ToastUtils;
import com.evdario.mall.widget.CustomTitleBar;
import com.evdario.mall.widget.editText.ClearEditText;
import com.evdario.mall.widget.textView.CountDownTextView;

public class MessageLoginUI extends BaseLogActivity {
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_messagelogin );
        CustomTitleBar customTitleBar = findViewById( R.id.title );
        customTitleBar.getLeftImageButton().setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                finish();
            }
        } );
        final ClearEditText phoneEdit = findViewById( R.id.phone );
        final EditText codeEdit = findViewById( R.id.code );
        final TextView loginButton = findViewById( R.id.login );

        CountDownTextView countDownTextView = findViewById( R.id.get );
        // The code request is sent from the countdown view's start callback rather than from a
        // click listener. With a blank phone, it only shows a prompt in a toast and returns
        // without sending any request.
        countDownTextView.setCountDownListener( new CountDownTextView.CountDownListener() {
            @Override
            public void onCountDownStart() {
                if (StringUtils.isEmpty( phoneEdit.getText().toString().trim() )) {
                    ToastUtils.show( getFragmentActivity(), "请输入手机号码" );
                    return;
                }
                // The phone is sent trimmed, together with the fixed type argument "3".
                ApiClient.getRetrofit().create( AccountApi.class ).sendAuthCode( RequestParams.buildMobileAuthParams( phoneEdit.getText().toString().trim(), "3" ) ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new BaseObserver<LogBean>( getFragmentActivity(), false ) {

                    // A successful send needs no screen update here. Only failures are reported,
                    // through a toast.
                    @Override
                    public void onSuccess( LogBean data ) {
                    }

                    @Override
                    public void onFailure( String msg, String code ) {
                        super.onFailure( msg,code );
                        ToastUtils.show( getFragmentActivity(), msg );
                    }
                } );
            }
        } );
        loginButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                // Only the code is checked for blankness here, not the phone. Both values are sent
                // without trimming.
                if (StringUtils.isEmpty( codeEdit.getText().toString().trim() )) {
                    return;
                }
                ApiClient.getRetrofit().create( AccountApi.class ).login( RequestParams.buildCheckCodeParams( phoneEdit.getText().toString(), codeEdit.getText().toString() ) ).subscribeOn( Schedulers.io() ).observeOn( AndroidSchedulers.mainThread() ).subscribe( new BaseObserver<LogBean>( getFragmentActivity(), false ) {

                    @Override
                    public void onSuccess( LogBean data ) {
                        LoginHelper.saveLogin( getFragmentActivity(), data );
                        LoginHelper.onLoginSuccess( getFragmentActivity() );

                    }

                    @Override
                    public void onFailure( String msg, String code ) {
                        super.onFailure( msg,code );
                        ToastUtils.show( getFragmentActivity(), msg );
                    }
                } );
            }
        } );
        // The notice text is set first and the link appended after it, so the clickable part
        // always sits at the end.
        TextView protocol = findViewById( R.id.protocol );
        protocol.setText( "未注册示例商城账号的手机，登录时将自动注册账号，且代表你已经同意" );
        String protocolText = "《示例商城用户协议》";
        SpannableString spannableString = new SpannableString( protocolText );
        // The span covers the whole bracketed title, from 0 to its length.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        spannableString.setSpan( new ClickableSpan() {
            @Override
            public void onClick( View widget ) {
                ActivityNavigator.start( getFragmentActivity(), ProtocolUI.class );
            }

            @Override
            public void updateDrawState( TextPaint ds ) {
                super.updateDrawState( ds );
                // The link is drawn without an underline, in opaque red (ARGB 0xFFFF0000).
                ds.setUnderlineText( false );
                ds.setColor( 0xFFFF0000 );
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE );
        protocol.append( spannableString );
        // Without LinkMovementMethod, the TextView would not pass touches to the ClickableSpan and
        // the link would not respond.
        protocol.setMovementMethod( LinkMovementMethod.getInstance() );

    }
}
