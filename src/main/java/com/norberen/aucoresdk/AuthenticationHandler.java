/*
 * Callbacks an application implements to hear about authenticator events.
 * AuthenticationHandlerInternal calls them with ids of the form context id, colon, authenticator
 * id.
 */
package com.norberen.aucoresdk;

public abstract class AuthenticationHandler {
    public abstract void onAuthenticatorDeleted(String id);

    public abstract void onCheckPendingAuthenticationFinished(String id, boolean isAuthPending);

    public abstract void onCheckRequestError(String id, String error);

    public abstract void onSendConfirmationError(String id, String error);

    public abstract void onSendConfirmationFinished(String id, int result, String resultText);
}
