/*
 * View model that runs a periodic tick while its lifecycle owner is resumed and lets the page
 * publish confirmation choices. resume starts an interval on the computation scheduler, delivered
 * on the main thread to a CountObserver built with this model. pause and onCleared both dispose
 * that subscription. confirmations carries each posted answer as a LiveData value.
 */
package com.fenvelin.oathtoken.viewmodel;

import android.annotation.SuppressLint;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.Confirmation;
import unnamed.CountObserver;

public class ConfirmationsPageFragmentViewModel extends ViewModel  implements LifecycleObserver {
    public MutableLiveData<Confirmation> confirmations = new MutableLiveData<>();

    public MutableLiveData<Long> ticks = new MutableLiveData<>();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // The first tick comes after 1 second and the rest every 2 seconds, so the values 0, 1 and
        // 2 arrive at about 1 s, 3 s and 5 s.
        Observable<Long> observable = Observable.interval(1L, 2L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        Objects.requireNonNull(scheduler, "scheduler == null");

        // The new subscription overwrites disposable without disposing an earlier one, so each
        // resume expects a pause to have run before it.
        disposable = observable.observeOn(scheduler)
                .subscribe(new CountObserver(this));
    }

    @Override
    public void onCleared() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        disposable = null;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (disposable != null && !disposable.isDisposed())
            disposable.dispose();

        disposable = null;
    }

    public final String authenticationContextIdsKey() {
        return getClass().getSimpleName() + ".authenticationContextIds";
    }

    @SuppressLint("CheckResult")
    public void postConfirmation(String ctxId, boolean answer) {
        Confirmation confirmation = new Confirmation(ctxId, answer);
        // postValue works from any thread; if several posts happen before the main thread runs,
        // observers see only the last.
        confirmations.postValue(confirmation);
    }

    public Disposable disposable;
}
