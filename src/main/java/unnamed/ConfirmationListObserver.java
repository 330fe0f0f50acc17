/*
 * For each stored id, the observer checks whether the fragment already lists an item with that id
 * and looks up its authenticator through SdkProxy. It adds an item stamped with the current time
 * only when both checks allow, and then asks the page to update its location state.
 */
package unnamed;

import androidx.lifecycle.Observer;

import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;

import java.util.List;

/** The stored pending context ids: each one not listed yet is listed again, then the page updates. */
public final class ConfirmationListObserver implements Observer<List<String>> {
    public final ConfirmationsFragment fragment;

    public ConfirmationListObserver(ConfirmationsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(List<String> ids) {
        for (String id : ids) {
            boolean listed = false;
            for (ConfirmationItem item : fragment.pendingConfirmations) {
                // The scan does not stop at a match; once any item matches, listed stays true.
                listed |= item.id.equals(id);
            }
            // The lookup runs for listed ids too, even though its result is used only for unlisted
            // ones.
            Authenticator authenticator = SdkProxy.getInstance().getAuthenticatorByCtxId(id);
            // An id with no authenticator is skipped. If the list holds the same id twice, the
            // first adds it and the second finds it listed.
            if (!listed && authenticator != null) {
                // The timestamp is the time of this call, not of the original request.
                fragment.pendingConfirmations.add(new ConfirmationItem(System.currentTimeMillis(), id, authenticator));
            }
        }
        // Runs even for an empty list.
        fragment.updateLocationState();
    }
}
