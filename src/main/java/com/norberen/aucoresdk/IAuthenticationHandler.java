/*
 * The callback interface through which the SDK reports pending-request checks, confirmation
 * outcomes and deleted authenticators. Every parameter is nullable, so implementers must handle
 * null in each.
 */
package com.norberen.aucoresdk;

import org.jetbrains.annotations.Nullable;

/**
 * Receives the results of pending-authentication checks and confirmations.
 */
public interface IAuthenticationHandler {
   void OnCheckRequestError(@Nullable String error, @Nullable IConfirmation confirmation);

   void OnSendConfirmationFinished(@Nullable Const.ConfirmResult result, @Nullable IConfirmation confirmation);

   void OnSendConfirmationError(@Nullable String error, @Nullable IConfirmation confirmation);

   void OnAuthenticatorDeleted(@Nullable String authenticatorId);

   void OnCheckPendingAuthenticationFinished(@Nullable Boolean pending, @Nullable IConfirmation confirmation);
}
