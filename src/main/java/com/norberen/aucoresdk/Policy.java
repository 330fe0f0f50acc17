/*
 * Wraps an optional IPolicy and turns its answers into plain values with fixed defaults. A null
 * policy, or a null Boolean from it, makes each flag false; a null policy makes getMinPinLength 0,
 * getUpdated 0.0 and the site URL and image getters null.
 */
package com.norberen.aucoresdk;

public final class Policy {
    public final boolean shouldHideTotpIfRooted() {
        boolean result = false;
        // The Boolean is checked before unboxing, since unboxing a null Boolean throws a
        // NullPointerException; the same check guards every flag method here.
        if (this.policy != null) {
            Boolean value = this.policy.ShouldHideTotpIfRooted();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    public final boolean shouldCheckIsRooted() {
        boolean result = false;
        if (this.policy != null) {
            Boolean value = this.policy.ShouldCheckIsRooted();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    public final boolean isPinRequired() {
        boolean result = false;
        if (this.policy != null) {
            Boolean value = this.policy.IsPinRequired();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    public final boolean isBioRequired() {
        boolean result = false;
        if (this.policy != null) {
            Boolean value = this.policy.IsBioRequired();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    public final boolean shouldShowPopupRequestActions() {
        boolean result = false;
        if (this.policy != null) {
            Boolean value = this.policy.GetShowPopupRequestActions();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    /**
     * The declared CloneNotSupportedException is checked, so callers must catch or declare it even
     * when the policy is null.
     */
    public final String[] getSiteUrls() throws CloneNotSupportedException {
        return this.policy == null ? null : this.policy.GetSiteUrls();
    }

    public final boolean shouldUseImage() {
        boolean result = false;
        if (this.policy != null) {
            Boolean value = this.policy.ShouldUseImage();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    public final int getMinPinLength() {
        // With no policy this returns 0, the same value a policy could set itself.
        return this.policy == null ? 0 : this.policy.GetMinPinLength();
    }

    public final byte[] getImgSplash() {
        return this.policy == null ? null : this.policy.GetImgSplash();
    }

    public final byte[] getImgAbout() {
        return this.policy == null ? null : this.policy.GetImgAbout();
    }

    public final boolean isOfflineDisabled() {
        boolean result = false;
        if (this.policy != null) {
            Boolean value = this.policy.IsOfflineDisabled();
            if (value != null) {
                result = value;
            }
        }

        return result;
    }

    public final double getUpdated() {
        return this.policy == null ? 0.0D : this.policy.GetUpdated();
    }

    /**
     * May be null; each getter checks it before calling, so a Policy built from null still answers
     * every query.
     */
    private final IPolicy policy;

    public Policy(IPolicy policy) {
        this.policy = policy;
    }
}
