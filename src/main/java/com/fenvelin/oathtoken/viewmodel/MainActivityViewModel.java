/*
 * View model that connects the SDK's authentication callbacks to LiveData streams for the main
 * screen. While resumed, it registers its handler with the SDK and runs an interval that feeds
 * PendingAuthCheck every few seconds. pause disposes the ticker and clears the handler, while
 * onCleared only disposes the ticker. Each callback turns an SDK result into a small event object,
 * resolving context ids to authenticator ids where needed, and posts it so observers receive it on
 * the main thread.
 */
package com.fenvelin.oathtoken.viewmodel;

import com.fenvelin.oathtoken.MyApp;
import com.norberen.aucoresdk.AuthenticationHandler;
import com.norberen.aucoresdk.SdkProxy;

import java.util.concurrent.TimeUnit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import unnamed.ConfirmationItem;
import unnamed.PendingAuthCheck;

public class MainActivityViewModel extends ViewModel implements LifecycleObserver {
    /**
     * Error event keyed by the authenticator id that was resolved from the SDK context id.
     */
    public static class CheckRequestError {
        public String authenticatorId;
        public String message;

        public CheckRequestError(String authenticatorId, String message) {
            this.authenticatorId = authenticatorId;
            this.message = message;
        }
    }

    public static class SendConfirmationFinished {
        /**
         * Keeps the raw context id, unlike the two error events, which store the resolved
         * authenticator id.
         */
        public String contextId;
        public String message;

        public SendConfirmationFinished(String contextId, int code, String message) {
            this.contextId = contextId;
            this.message = message;
        }
    }

    public static class SendConfirmationError {
        public String authenticatorId;
        public String message;

        public SendConfirmationError(String authenticatorId, String message) {
            this.authenticatorId = authenticatorId;
            this.message = message;
        }
    }

    public MutableLiveData<ConfirmationItem> authenticationEvents = new MutableLiveData<>();
    public MutableLiveData<SendConfirmationFinished> confirmationResults = new MutableLiveData<>();
    public MutableLiveData<SendConfirmationError> confirmationErrors = new MutableLiveData<>();
    public MutableLiveData<String> deletedAuthenticatorIds = new MutableLiveData<>();
    public MutableLiveData<CheckRequestError> requestErrors = new MutableLiveData<>();

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resume() {
        // Registered before the first tick, so results from the periodic checks reach this
        // handler.
        SdkProxy.getInstance().setAuthenticationHandler(authenticationHandler);

        // Ticks after 1 s and then every 3 s (about 1 s, 4 s, 7 s), and each count is delivered on
        // a computation thread.
        ticker = Observable.interval(1000L, 3000L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .subscribe(PendingAuthCheck.INSTANCE);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        if (ticker != null && !ticker.isDisposed())
            ticker.dispose();

        ticker = null;

        // Once the handler is cleared, SDK results that arrive while paused reach none of these
        // LiveData fields.
        SdkProxy.getInstance().clearAuthenticationHandler();
    }

    @Override
    public void onCleared() {
        if (ticker != null && !ticker.isDisposed())
            ticker.dispose();

        ticker = null;
    }

    public final AuthenticationHandler authenticationHandler = new AuthenticationHandler() {
        @Override
        public void onCheckPendingAuthenticationFinished(String ctxId, boolean hasPendingAuthentications) {

            // The SDK policy is applied after every completed check, whether or not anything is
            // pending.
            MyApp.instance.applyPolicy(SdkProxy.getInstance().getPolicy());

            if (hasPendingAuthentications) {
                // Each event is stamped with the time it was received and the authenticator found
                // for its context id.
                ConfirmationItem ev = new ConfirmationItem(System.currentTimeMillis(), ctxId, SdkProxy.getInstance().getAuthenticatorByCtxId(ctxId));
                authenticationEvents.postValue(ev);
            }
        }

        @Override
        public void onCheckRequestError(String ctxId, String message) {
            String authenticatorId = SdkProxy.getInstance().getAuthenticatorIdFromContextId(ctxId);
            CheckRequestError ev = new CheckRequestError(authenticatorId, message);

            requestErrors.postValue(ev);
        }

        @Override
        public void onAuthenticatorDeleted(String ctxId) {
            String authenticatorId = SdkProxy.getInstance().getAuthenticatorIdFromContextId(ctxId);

            // Observers receive the resolved authenticator id, not the context id.
            deletedAuthenticatorIds.postValue(authenticatorId);
        }

        @Override
        public void onSendConfirmationFinished(String ctxId, int httpResult, String message) {
            SendConfirmationFinished ev = new SendConfirmationFinished(ctxId, httpResult, message);

            confirmationResults.postValue(ev);
        }

        @Override
        public void onSendConfirmationError(String ctxId, String message) {
            String authenticatorId = SdkProxy.getInstance().getAuthenticatorIdFromContextId(ctxId);
            SendConfirmationError ev = new SendConfirmationError(authenticatorId, message);

            confirmationErrors.postValue(ev);
        }
    };

    /**
     * Null whenever no interval is running; resume sets it, and pause and onCleared reset it.
     */
    public Disposable ticker;
}
