/*
 * Dialog click handler for TemplateSettingsActivity. It dismisses the dialog and reads the
 * template store and authenticator id on the click thread. It then runs a TemplateAction for them
 * on an RxJava io() thread, by subscribing it to a single emitted 0.
 */
package unnamed;

import android.content.DialogInterface;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import com.fenvelin.oathtoken.TemplateSettingsActivity;

import java.util.Objects;

public class TemplateClickListener implements DialogInterface.OnClickListener {
    public final TemplateSettingsActivity activity;

    public TemplateClickListener(TemplateSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        dialogInterface.dismiss();
        final TemplateSettingsActivity activity = this.activity;
        final TemplateStore store = activity.templateStore;
        final String name = activity.getAuthenticatorId();
        // A missing store fails here on the click thread, before any work is scheduled.
        Objects.requireNonNull(store);
        Observable.just(0)
                .subscribeOn(Schedulers.io())
                .subscribe(new TemplateAction(store, name));
    }
}
