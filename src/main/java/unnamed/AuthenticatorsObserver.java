/*
 * Replaces the fragment's authenticator list with each loaded list, then has the adapter redraw
 * and the fragment recheck its empty state.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.norberen.aucoresdk.Authenticator;

import java.util.List;

/** Puts a loaded list into the page's adapter. */
public final class AuthenticatorsObserver implements Observer<List<Authenticator>> {
    public final AuthenticatorListFragment fragment;

    public AuthenticatorsObserver(AuthenticatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<Authenticator> list) {
        // The list is refilled in place rather than replaced, so anything holding this list object
        // sees the new contents.
        fragment.authenticators.clear();
        fragment.authenticators.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        // The empty state is judged after the adapter is notified, so it sees the new count.
        fragment.updateEmptyState(fragment.adapter);
    }
}
