package unnamed;

import com.fenvelin.oathtoken.MainActivity;
import com.netiq.oathtoken.R;

public final class AuthRequestsHandler implements ResultCallback {
    public final MainActivity activity;

    @Override
    public final void onResult(final Object o) {
        final MainActivity activity = this.activity;
        final AuthRequest request = (AuthRequest)o;
        final AuthRequestsFragment fragment = activity.getAuthRequestsFragment();
        // The list is cleared first so the page shows only this single incoming request.
        fragment.authRequests.clear();
        fragment.authRequests.add(request);
        // The list is refreshed only when the fragment's D() check passes; the page is opened
        // either way.
        if (fragment.D()) {
            fragment.showRequests();
        }
        activity.openPage(activity.navigationView.getMenu().findItem(R.id.action_goto_auth_requests), fragment);
    }

    public AuthRequestsHandler(final MainActivity activity) {
        this.activity = activity;
    }
}
