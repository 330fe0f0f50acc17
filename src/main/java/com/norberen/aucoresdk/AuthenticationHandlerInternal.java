/*
 * Bridges IAuthenticationHandler events to an application's AuthenticationHandler. Each
 * confirmation callback takes the authenticator id from the confirmation and stores the
 * confirmation in a map keyed by that id. If a handler is set, it then forwards the event with
 * ctxId and a colon prefixed to the id, replacing null arguments with defaults. The handler
 * reference is read and written under the object's lock, so it can be swapped while events arrive.
 */
package com.norberen.aucoresdk;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.LinkedHashMap;
import java.util.Map;

import java.util.Collections;

public class AuthenticationHandlerInternal implements IAuthenticationHandler {
    private volatile AuthenticationHandler authHandler;
    private Map<String, ? extends IConfirmation> Confirmations = Collections.emptyMap();
    /**
     * Insertion-ordered and keyed by authenticator id; a later event for the same id replaces the
     * stored confirmation. Entries are added even when no handler is set.
     */
    private final Map<String, IConfirmation> confirmations = new LinkedHashMap<>();
    private String ctxId;
    private LocalDateTime dateTime;

    public AuthenticationHandlerInternal() {
        setAuthenticationHandler(null);
        this.ctxId = null;
        this.dateTime = null;
    }

    /**
     * Stamps the creation time in UTC; the no-argument constructor leaves both the context id and
     * the time null.
     */
    public AuthenticationHandlerInternal(String ctxId, AuthenticationHandler authHandler) {
        setAuthenticationHandler(authHandler);
        this.ctxId = ctxId;
        this.dateTime = LocalDateTime.now(ZoneOffset.UTC);
    }

    public final AuthenticationHandler getAuthenticationHandler() {
        AuthenticationHandler authenticationHandler;
        synchronized (this) {
            authenticationHandler = this.authHandler;
        }
        return authenticationHandler;
    }

    public final void setAuthenticationHandler(AuthenticationHandler value) {
        synchronized (this) {
            this.authHandler = value;
        }
    }

    /**
     * Returns the live map, not a copy, so callers see later updates.
     */
    public final Map<String, IConfirmation> getConfirmations() {
        return this.confirmations;
    }

    public final String getCtxId() {
        return this.ctxId;
    }

    /**
     * Replaces the contents in place, so a map obtained earlier from getConfirmations sees the new
     * entries.
     */
    public final void setConfirmations(Map<String, ? extends IConfirmation> map) {
        this.confirmations.clear();
        this.confirmations.putAll(map);
    }

    public final void setCtxId(String ctxId) {
        this.ctxId = ctxId;
    }

    public final LocalDateTime getDateTime() {
        return this.dateTime;
    }

    public final void setDateTime(LocalDateTime localDateTime) {
        this.dateTime = localDateTime;
    }

    @Override
    public void OnCheckRequestError(String error, IConfirmation confirmation) {
        String id = null;
        IAuthenticator authenticator = confirmation != null ? confirmation.GetAuthenticator() : null;
        if (authenticator != null) {
            id = authenticator.GetId();
        }
        // Events with no confirmation, authenticator or id are dropped before anything is stored.
        if (id == null) {
            return;
        }
        this.confirmations.put(id, confirmation);
        AuthenticationHandler handler = getAuthenticationHandler();
        if (handler == null) {
            return;
        }
        // With ctxId "ctx" and id "a1" the handler receives "ctx:a1". A null ctxId gives "null:a1"
        // through string concatenation.
        String fullId = this.ctxId + ':' + id;
        String message = error;
        if (error == null) {
            message = "";
        }
        handler.onCheckRequestError(fullId, message);
    }

    @Override
    public void OnSendConfirmationFinished(Const.ConfirmResult result, IConfirmation confirmation) {
        Object resultObject;
        int value;
        String id = null;
        IAuthenticator authenticator = confirmation != null ? confirmation.GetAuthenticator() : null;
        if (authenticator != null) {
            id = authenticator.GetId();
        }
        if (id == null) {
            return;
        }
        this.confirmations.put(id, confirmation);
        AuthenticationHandler handler = getAuthenticationHandler();
        if (handler == null) {
            return;
        }
        String fullId = this.ctxId + ':' + id;
        // A null result is reported as the number 5 with the text "5". Otherwise the number comes
        // from getValue and the text from the result's toString.
        if (result == null) {
            value = 5;
        } else {
            value = result.getValue();
        }
        if (result == null) {
            resultObject = 5;
        } else {
            resultObject = result;
        }
        handler.onSendConfirmationFinished(fullId, value, resultObject.toString());
    }

    @Override
    public void OnSendConfirmationError(String error, IConfirmation confirmation) {
        String id = null;
        IAuthenticator authenticator = confirmation != null ? confirmation.GetAuthenticator() : null;
        if (authenticator != null) {
            id = authenticator.GetId();
        }
        if (id == null) {
            return;
        }
        this.confirmations.put(id, confirmation);
        AuthenticationHandler handler = getAuthenticationHandler();
        if (handler == null) {
            return;
        }
        String fullId = this.ctxId + ':' + id;
        String message = error;
        if (error == null) {
            message = "";
        }
        handler.onSendConfirmationError(fullId, message);
    }

    @Override
    public void OnAuthenticatorDeleted(String id) {
        // Leaves the confirmations map untouched, since only an id is given.
        AuthenticationHandler handler = getAuthenticationHandler();
        if (handler == null) {
            return;
        }
        handler.onAuthenticatorDeleted(this.ctxId + ':' + id);
    }

    @Override
    public void OnCheckPendingAuthenticationFinished(Boolean isAuthPending, IConfirmation confirmation) {
        boolean pending;
        String id = null;
        IAuthenticator authenticator = confirmation != null ? confirmation.GetAuthenticator() : null;
        if (authenticator != null) {
            id = authenticator.GetId();
        }
        if (id == null) {
            return;
        }
        this.confirmations.put(id, confirmation);
        AuthenticationHandler handler = getAuthenticationHandler();
        if (handler == null) {
            return;
        }
        String fullId = this.ctxId + ':' + id;
        // A null pending flag is reported as false.
        if (isAuthPending == null) {
            pending = false;
        } else {
            pending = isAuthPending.booleanValue();
        }
        handler.onCheckPendingAuthenticationFinished(fullId, pending);
    }
}
