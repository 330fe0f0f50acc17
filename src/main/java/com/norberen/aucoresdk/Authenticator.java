/*
 * Wraps an IAuthenticator for application code, forwarding each call to it and turning a missing
 * delegate into a neutral answer instead of an exception. With a null delegate, string getters
 * return null, int and long getters return 0, and Boolean getters return null; delete,
 * saveOrUpdate and setInfo do nothing. A few getters also convert the delegate's values: the
 * creation time becomes epoch seconds, nullable integers become 0, and the policy is wrapped in
 * Policy.
 */
package com.norberen.aucoresdk;

import java.time.LocalDateTime;
import java.time.ZoneOffset;

public final class Authenticator {
    /**
     * May be null; every method checks it before use.
     */
    private final IAuthenticator authenticator;

    public Authenticator(IAuthenticator authenticator) {
        this.authenticator = authenticator;
    }

    /**
     * Deletion happens only through the delegate; with none, the call returns without error.
     */
    public final void delete() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return;
        }
        authenticator.Delete();
    }

    public final String getClientAddr() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetClientAddr();
    }

    /**
     * Reads the LocalDateTime as UTC and converts it to seconds since 1970-01-01T00:00Z, so
     * 1970-01-01T00:01 gives 60. A missing delegate or time gives 0, which callers cannot tell
     * apart from the epoch itself.
     */
    public final long getCreationTime() {
        LocalDateTime creationTime;
        IAuthenticator authenticator = this.authenticator;
        if (authenticator != null && (creationTime = authenticator.GetCreationTime()) != null) {
            return creationTime.toEpochSecond(ZoneOffset.UTC);
        }
        return 0L;
    }

    public final String getDeviceId() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetDeviceId();
    }

    public final String getEndpoint() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetEndpoint();
    }

    public final String getEventName() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetEventName();
    }

    public final String getHint() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetHint();
    }

    public final String getHintNoEndpoint() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetHintNoEndpoint();
    }

    public final String getId() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetId();
    }

    public final String getInfo() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetInfo();
    }

    /**
     * A missing delegate gives 0, which cannot be told apart from a real mode of 0.
     * getServerStatus and getStep behave the same way.
     */
    public final int getMode() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return 0;
        }
        return authenticator.GetMode();
    }

    /**
     * Always builds a new Policy, passing null when there is no delegate, so this getter never
     * returns null.
     */
    public final Policy getPolicy() {
        IAuthenticator authenticator = this.authenticator;
        return new Policy(authenticator == null ? null : authenticator.GetPolicy());
    }

    /**
     * A null count from the delegate and a missing delegate both become 0. getTimeWindowNumber
     * follows the same rule.
     */
    public final int getRemainingSeconds() {
        Integer remainingSeconds;
        IAuthenticator authenticator = this.authenticator;
        if (authenticator != null && (remainingSeconds = authenticator.GetRemainingSeconds()) != null) {
            return remainingSeconds.intValue();
        }
        return 0;
    }

    public final int getServerStatus() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return 0;
        }
        return authenticator.GetServerStatus();
    }

    public final int getStep() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return 0;
        }
        return authenticator.GetStep();
    }

    public final String getTenantName() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetTenantName();
    }

    public final int getTimeWindowNumber() {
        Integer timeWindowNumber;
        IAuthenticator authenticator = this.authenticator;
        if (authenticator != null && (timeWindowNumber = authenticator.GetTimeWindowNumber()) != null) {
            return timeWindowNumber.intValue();
        }
        return 0;
    }

    public final String getTotp() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetTotp();
    }

    public final String getUserName() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.GetUserName();
    }

    /**
     * Returns the delegate's Boolean unchanged and null without a delegate, so callers must handle
     * null. isOfflineModeDisabled and isRemovedOnServer behave alike.
     */
    public final Boolean isLocationRequired() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return null;
        }
        return authenticator.IsLocationRequired();
    }

    public final Boolean isOfflineModeDisabled() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return null;
        }
        return authenticator.IsOfflineModeDisabled();
    }

    public final Boolean isRemovedOnServer() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return null;
        }
        return authenticator.IsRemovedOnServer();
    }

    /**
     * Saving is left entirely to the delegate; without one the call returns silently.
     */
    public final void saveOrUpdate() {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return;
        }
        authenticator.SaveOrUpdate();
    }

    public final void setInfo(String info) {
        IAuthenticator authenticator = this.authenticator;
        if (authenticator == null) {
            return;
        }
        authenticator.SetInfo(info);
    }

    public final String toRawData() {
        IAuthenticator authenticator = this.authenticator;
        return authenticator == null ? null : authenticator.ToRawData();
    }
}
