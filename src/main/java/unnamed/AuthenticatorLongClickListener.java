/*
 * Opens the settings screen for the long-clicked row. The target activity is named as a string in
 * the app's own package, and the authenticator id goes under an extra key prefixed with that
 * package name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/** A long click on an authenticator opens its settings. */
public final class AuthenticatorLongClickListener implements AdapterView.OnItemLongClickListener {
    public final AuthenticatorListFragment fragment;

    public AuthenticatorLongClickListener(AuthenticatorListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        String pkg = fragment.requireContext().getPackageName();
        Intent intent = new Intent().setClassName(pkg, "com.fenvelin.oathtoken.TemplateSettingsActivity");
        // The position indexes fragment.authenticators, so that list must match the adapter's row
        // order.
        intent.putExtra(String.format("%s.authenticator_id", pkg), fragment.authenticators.get(position).getId());
        fragment.startActivity(intent);
        // Returning true consumes the long click, so the ordinary item click does not also fire.
        return true;
    }
}
