package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.fenvelin.oathtoken.MyApp;
import com.netiq.oathtoken.R;
import com.norberen.aucoresdk.Authenticator;

import java.util.List;

/** A row per authenticator: its name, its current code and the seconds the code has left. */
public final class AuthenticatorAdapter extends ArrayAdapter<Authenticator> {
    public final int resource;

    public AuthenticatorAdapter(Context context, int resource, List<Authenticator> authenticators) {
        super(context, resource, authenticators);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given. attachToRoot is false because the list view
        // adds the row itself.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        Authenticator authenticator = getItem(position);
        // the info holds the name, then a tab and what was added to it
        String info = authenticator.getInfo() == null ? "" : authenticator.getInfo();
        ((TextView) view.findViewById(R.id.tvAuthName)).setText(info.split("\t")[0]);
        // A blocked authenticator shows the rooted text instead of its code and an empty
        // countdown. A null info gives a blank name rather than a crash.
        boolean blocked = MyApp.instance.shouldBlockForRoot(authenticator);
        ((TextView) view.findViewById(R.id.tvTotp)).setText(blocked ? getContext().getString(R.string.rooted) : authenticator.getTotp());
        ((TextView) view.findViewById(R.id.tvRemaining)).setText(blocked ? "" : String.valueOf(authenticator.getRemainingSeconds()));
        return view;
    }
}
