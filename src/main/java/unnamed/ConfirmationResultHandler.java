/*
 * Handles each confirmation result in order. It notifies the host fragment, stores the matching
 * authenticator id on the main activity, and locks the drawer and hides the header. It then shows
 * a WaitForPageFragment whose arguments carry the accepted flag, the confirmation id and the last
 * known location.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;

import com.fenvelin.oathtoken.MainActivity;
import com.fenvelin.oathtoken.MyApp;
import com.norberen.aucoresdk.SdkProxy;

import java.util.Objects;

public final class ConfirmationResultHandler implements Observer<Object> {
    public final ConfirmationsFragment host;

    @Override
    public final void onChanged(final Object o) {
        final ConfirmationsFragment host = this.host;
        final Confirmation confirmation = (Confirmation)o;
        // requireNonNull fails fast if the host, or below the activity, is missing.
        Objects.requireNonNull(host);
        host.onConfirmationResult(confirmation.contextId);
        final MainActivity activity = host.mainActivity;
        Objects.requireNonNull(activity);
        // The authenticator id is resolved from the confirmation's context id through the SDK
        // singleton.
        activity.authenticatorId = SdkProxy.getInstance().getAuthenticatorIdFromContextId(confirmation.contextId);
        // The navigation drawer stays closed while the result page is shown.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // GONE removes the header from layout rather than only hiding it.
        activity.headerView.setVisibility(View.GONE);
        final Bundle bundle = new Bundle();
        // Argument keys are prefixed with the package name; for example, package com.example gives
        // the key com.example.accepted, so whatever reads these arguments must build its keys the
        // same way.
        bundle.putBoolean(String.format("%s.accepted", activity.getPackageName()), confirmation.accepted);
        bundle.putString(String.format("%s.confirmation_id", activity.getPackageName()), confirmation.contextId);
        bundle.putParcelable(String.format("%s.location", activity.getPackageName()), MyApp.instance.getLocationTracker().lastLocation);
        final Fragment fragment = new WaitForPageFragment();
        fragment.setArguments(bundle);
        activity.showFragment(fragment);
    }

    public ConfirmationResultHandler(final ConfirmationsFragment host) {
        this.host = host;
    }
}
