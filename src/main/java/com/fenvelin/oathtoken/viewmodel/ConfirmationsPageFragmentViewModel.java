package com.fenvelin.oathtoken.viewmodel;

import android.annotation.SuppressLint;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import unnamed.BaseViewModel;
import unnamed.Cancelable;
import unnamed.ComponentLifecycle;
import unnamed.Confirmation;
import unnamed.CountObserver;
import unnamed.EventStream;
import unnamed.LifecycleListener;
import unnamed.LiveValue;
import unnamed.OnLifecycle;
import unnamed.SchedulerPool;
import unnamed.TaskScheduler;
import unnamed.UiSchedulers;

public class ConfirmationsPageFragmentViewModel extends BaseViewModel  implements LifecycleListener {
    public LiveValue<Confirmation> confirmations = new LiveValue<>();

    public LiveValue<Long> ticks = new LiveValue<>();

    /**
     * Ticks every 2 seconds after a 1-second delay while resumed; each tick is delivered on the
     * main thread to CountObserver.
     */
    @OnLifecycle(ComponentLifecycle.Event.ON_RESUME)
    public void resume() {
        EventStream<Long> observable = EventStream.interval(1L, 2L, TimeUnit.SECONDS)
                .subscribeOn(SchedulerPool.background);
        TaskScheduler scheduler = UiSchedulers.main;
        Objects.requireNonNull(scheduler, "scheduler == null");

        // The previous subscription is not cancelled here; this relies on pause having cleared it
        // first.
        disposable = observable.observeOn(scheduler)
                .subscribe(new CountObserver(this));
    }

    @Override
    public void onCleared() {
        if (disposable != null && !disposable.isCanceled())
            disposable.cancel();

        disposable = null;
    }

    /**
     * Cancelling on pause stops ticks while the page is hidden; nulling the field lets resume
     * start cleanly.
     */
    @OnLifecycle(ComponentLifecycle.Event.ON_PAUSE)
    public void pause() {
        if (disposable != null && !disposable.isCanceled())
            disposable.cancel();

        disposable = null;
    }

    /**
     * The key is based on the runtime class name, so a subclass gets its own key.
     */
    public final String authenticationContextIdsKey() {
        return getClass().getSimpleName() + ".authenticationContextIds";
    }

    @SuppressLint("CheckResult")
    public void postConfirmation(String ctxId, boolean answer) {
        Confirmation confirmation = new Confirmation(ctxId, answer);
        confirmations.post(confirmation);
    }

    public Cancelable disposable;
}
