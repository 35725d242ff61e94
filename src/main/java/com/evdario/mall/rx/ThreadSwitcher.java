/*
 * Protected helper for subclasses that keeps the element type, subscribes and disposes on IO, and
 * delivers results on the Android main thread.
 */
package com.evdario.mall.rx;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ThreadSwitcher {

    protected  <T>Observable<T> applySchedulers(
            final Observable<T> upstream) {
        return upstream.subscribeOn(Schedulers.io()).
                unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
