/*
 * Turns each RootBean reply into a success, a login redirect or a failure, and turns each stream
 * error into a failure. onNext hands the bean to onBizSuccess, which calls onSuccess only when ro
 * is present, ok and holds a result; code 10006 opens the login screen, and any other reply
 * reaches onFailure with the server's message and code. onError sorts the throwable into an
 * ErrorType, and handleErrorType turns every type into onFailure. The optional progress dialog is
 * hidden by onError, onComplete and the base onFailure.
 */
package com.evdario.mall.network;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.support.annotation.NonNull;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import com.google.gson.JsonParseException;
import com.evdario.mall.bean.RootBean;
import com.evdario.mall.ui.usercenter.LoginUI;
import com.evdario.mall.util.ActivityNavigator;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;

import org.json.JSONException;

import retrofit2.HttpException;

/*
* 对onError进行了处理
* 统一处理请求结果(成功，失败，网络错误);
* */

public abstract class  BaseObserver<T> implements Observer<RootBean>{
    private Context context;
    public BaseObserver(Context context) {
        this.context = context;
    }
    /**
     * Null unless the two-argument constructor was asked to show progress.
     */
    private ProgressDialog progressDialog;

    /**
     * The dialog appears at construction, before any subscription, so the context must be able to
     * host a dialog.
     */
    public BaseObserver(Context context, boolean showProgress){
        this.context = context;
        if(showProgress){
            progressDialog = new ProgressDialog(context);
            progressDialog.show();
        }
    }

    /**
     * The Disposable is not kept, so this observer cannot cancel its own request.
     */
    @Override
    public void onSubscribe(@NonNull Disposable disposable) {

    }

    @Override
    public void onNext(@NonNull RootBean rootBean) {
        // The raw RootBean is passed on unchecked; if the result is not really a T, onSuccess in a
        // typed subclass throws ClassCastException.
        onBizSuccess(rootBean);
    }

    /**
     * 处理业务返回结果
     */
    public void onBizSuccess(RootBean<T> rootBean) {
        // A success needs a non-null ro, an ok flag and a non-null result; an ok reply with a null
        // result falls through to the code check below, and a reply without ro is a parse error.
        if(rootBean.getRo() != null && rootBean.getRo().isOk() && rootBean.getRo().getResult() != null ){
            //业务成功
            onSuccess(rootBean.getRo().getResult());
        }else if (rootBean.getRo() == null){
            handleErrorType(ErrorType.PARSE_ERROR);
        }else if ("10006".equals(rootBean.getRo().getRespCode())){
            // This branch needs the context to be an Activity, and it calls neither onSuccess nor
            // onFailure.
            ActivityNavigator.start((Activity) context,LoginUI.class);
        }else {
            //业务失败
            onFailure(rootBean.getRo().getRespMsg(), rootBean.getRo().getRespCode());
        }
    }

    //business success
    public abstract void onSuccess(T t);

    /**
     * 隐藏对话框
     */
    private void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        dismissProgress();
        if (e instanceof HttpException) {     //   HTTP错误
            handleErrorType(ErrorType.BAD_NETWORK);
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException) {   //   连接错误
            handleErrorType(ErrorType.CONNECT_ERROR);
        } else if (e instanceof InterruptedIOException) {   //  连接超时
            // The first matching type wins: SocketTimeoutException is an InterruptedIOException,
            // so a read timeout reports CONNECT_TIMEOUT.
            handleErrorType(ErrorType.CONNECT_TIMEOUT);
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {   //  解析错误
            handleErrorType(ErrorType.PARSE_ERROR);
        } else {
            handleErrorType(ErrorType.UNKNOWN_ERROR);
        }
    }

    @Override
    public void onComplete() {
        // On the success and login paths this is the only place the dialog is hidden.
        dismissProgress();
    }

    /**
     * 错误类型
     */
    public static enum ErrorType {
        PARSE_ERROR,        //  解析错误
        BAD_NETWORK,        //  网络问题
        CONNECT_ERROR,      //  连接错误
        CONNECT_TIMEOUT,     //  连接超时
        UNKNOWN_ERROR       //  未知错误
    }

    /**
     * 处理业务失败的情况
     */
    public void onFailure(String errorMsg, String errorCode) {
        // The message and code are ignored here; showing them is left to overrides.
        dismissProgress();
    }


    /**
     * 处理异常的情况
     */
    public void handleErrorType(ErrorType errorType) {
        // Each case calls onFailure with an empty message and code, so only an override of this
        // method can tell the error types apart.
        switch (errorType) {
            case PARSE_ERROR: //  解析错误
                onFailure("", "");
                break;

            case BAD_NETWORK: //  网络问题
                onFailure("", "");
                break;

            case CONNECT_ERROR: //  连接错误
                onFailure("", "");
                break;

            case CONNECT_TIMEOUT: //  连接超时
                onFailure("", "");
                break;

            case UNKNOWN_ERROR: //  未知错误
            default:
                onFailure("", "");
                break;
        }
    }
}
