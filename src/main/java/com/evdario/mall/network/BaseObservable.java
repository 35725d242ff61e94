/*
 * Observable base with three final ways to subscribe: results delivered on the Android main
 * thread, on a scheduler the caller picks via observeOn, or on whatever thread emits them.
 */
package com.evdario.mall.network;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

public abstract class BaseObservable<T> extends Observable<T> {

    /*提供直接订阅 获取数据的方法*/
    public final void subscribeOnMainThread(Observer<T> observer){
        subscribeWith(observer, AndroidSchedulers.mainThread());

    }

    public final void subscribeDirect(Observer<T> observer){
        subscribe(observer);
    }

    public final void subscribeWith(Observer<T> observer, Scheduler scheduler){

        observeOn(scheduler).subscribe(observer);
    }
}
