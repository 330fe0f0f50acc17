/*
 * Background service that carries out the accept or decline choice made on a notification button.
 * It first clears the request notification. It then reads the path, server URL, key and answer
 * from the intent built for that button and stores the key in the app. Finally it asks the SDK to
 * check for a pending authentication on that path, and only when one is pending does it send a
 * confirmation with the chosen answer.
 */
package com.fenvelin.oathtoken.fcm;

import android.app.IntentService;
import android.content.Intent;

import com.fenvelin.oathtoken.MyApp;
import com.norberen.aucoresdk.AuthenticationHandler;
import com.norberen.aucoresdk.SdkProxy;

public class ConfirmIntentService extends IntentService {

    public ConfirmIntentService() {
        // The worker thread is named after whichever thread constructs the service.
        super(Thread.currentThread().getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Runs before the null checks, so the notification is cleared even when the intent is null
        // or the path is missing.
        AlarmReceiver.cancelNotification(this);

        if (intent == null) {
            return;
        }

        //Data passed through intent into the service

        synchronized (this) {
            final String path = intent.getStringExtra("path");
            String url = intent.getStringExtra("url");

            // Without a path nothing is checked or sent; a null url is passed on as is.
            if (path == null)
                return;

            final byte[] aesKey = intent.getByteArrayExtra("key");
            MyApp.storeAesKey(aesKey);

            //confirmation answer chosen in the notification
            final boolean answer = intent.getExtras().getBoolean("answer", false);


            // The error and result callbacks are empty, so a failed check or send produces no
            // visible effect here.
            SdkProxy.getInstance().checkPendingAuthenticationWithHandler(1000,
                    new AuthenticationHandler() {
                        @Override
                        public void onCheckPendingAuthenticationFinished(String ctxId, boolean hasPendingAuthentications) {
                            if (hasPendingAuthentications) {
                                SdkProxy.getInstance().sendConfirmation(ctxId, answer, null);
                            }
                        }

                        @Override
                        public void onCheckRequestError(String ctxId, String message) {
                        }

                        @Override
                        public void onAuthenticatorDeleted(String ctxId) {

                        }

                        @Override
                        public void onSendConfirmationFinished(String ctxId, int httpResult, String message) {
                        }

                        @Override
                        public void onSendConfirmationError(String ctxId, String message) {
                        }
                    }, path, url);
        }
    }
}
