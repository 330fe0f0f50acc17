/*
 * Observer that redraws the fragment's list whenever the observed value changes, by notifying the
 * adapter of its list view.
 */
package unnamed;

import androidx.lifecycle.Observer;

// Refreshes the fragment's list adapter when the observed value changes
public final class AdapterRefresher implements Observer<Object> {
	public final AuthenticatorListFragment fragment;

	public AdapterRefresher(AuthenticatorListFragment authenticatorListFragment) {
		fragment = authenticatorListFragment;
	}

	@Override
	public final void onChanged(final Object o) {
		// The payload must be a Long or null, or the cast throws ClassCastException.
		final Long n = (Long)o;
		final AuthenticatorAdapter adapter = (AuthenticatorAdapter)fragment.listView.getAdapter();
		// While the list view has no adapter yet, the change is ignored.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}
}
