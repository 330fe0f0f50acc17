/*
 * Reads the SDK's tab-separated list of authenticator ids, fetches each authenticator by id, and
 * posts the resulting list to the view model's LiveData.
 */
package unnamed;

import android.text.TextUtils;

import com.norberen.aucoresdk.Authenticator;
import com.norberen.aucoresdk.SdkProxy;

import java.util.ArrayList;
import java.util.List;

/** Loads the SDK's authenticators, newest first, into the view model. */
public final class LoadAuthenticatorsTask implements Runnable {
    public final AuthenticatorsViewModel viewModel;

    public LoadAuthenticatorsTask(AuthenticatorsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void run() {
        List<Authenticator> list = new ArrayList<>();
        // split drops trailing empty strings but keeps those between doubled tabs, and an empty
        // string splits into one empty id; for example "a\t\tb" gives a, "", b. The check skips
        // these.
        for (String id : SdkProxy.getInstance().getAuthenticatorIdsOrderBy(false).split("\t")) {
            if (!TextUtils.isEmpty(id)) {
                list.add(SdkProxy.getInstance().getAuthenticatorBy(id));
            }
        }
        // postValue allows this to run off the main thread; observers get the list on the main
        // thread.
        viewModel.authenticators.postValue(list);
    }
}
