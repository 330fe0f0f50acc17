/*
 * Reacts to each new confirmation item by making it the only entry in the authentication requests
 * fragment, then opening that fragment's page through the auth-requests item of the navigation
 * menu.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.fenvelin.oathtoken.MainActivity;
import com.netiq.oathtoken.R;

public final class AuthRequestsHandler implements Observer<Object> {
    public final MainActivity activity;

    @Override
    public final void onChanged(final Object o) {
        final MainActivity activity = this.activity;
        // The observed value must be a ConfirmationItem, or the cast throws ClassCastException.
        final ConfirmationItem request = (ConfirmationItem)o;
        final ConfirmationsFragment fragment = activity.getAuthRequestsFragment();
        // Clearing before adding leaves the fragment holding just the latest request.
        fragment.authRequests.clear();
        fragment.authRequests.add(request);
        // The list is refreshed only when the fragment's isAdded() check passes; the page is opened
        // either way.
        if (fragment.isAdded()) {
            fragment.showRequests();
        }
        activity.openPage(activity.navigationView.getMenu().findItem(R.id.action_goto_auth_requests), fragment);
    }

    public AuthRequestsHandler(final MainActivity activity) {
        this.activity = activity;
    }
}
