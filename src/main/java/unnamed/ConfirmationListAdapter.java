/*
 * Renders confirmation items in a list, reusing each row's ConfirmationViewHolder through the view
 * tag. Every getView copies the adapter's action and mock-warning flags into the holder, answers
 * confirmations older than a minute negatively through the view model, sets button and warning
 * state from policy and root checks, and fills the message and time text once per item, tracked by
 * the holder's bound flag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenvelin.oathtoken.MyApp;
import com.fenvelin.oathtoken.viewmodel.ConfirmationsPageFragmentViewModel;
import com.norberen.aucoresdk.Authenticator;
import com.netiq.oathtoken.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ConfirmationListAdapter extends ArrayAdapter<ConfirmationItem> {

    /**
     * Held weakly and handed to each new holder; text binding is skipped while the reference is
     * cleared.
     */
    public WeakReference<Context> contextRef;
    /**
     * Both flags start false and reach a row only on its next getView call.
     */
    public boolean actionsEnabled;
    public boolean showMockWarning;
    public ConfirmationsPageFragmentViewModel viewModel;

    public ConfirmationListAdapter(Context context, int resource, List<ConfirmationItem> items, ConfirmationsPageFragmentViewModel viewModel) {
        super(context, resource, 0, items);
        this.actionsEnabled = false;
        this.showMockWarning = false;
        this.contextRef = new WeakReference<>(context);
        this.viewModel = viewModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ConfirmationItem item = getItem(position);
        ConfirmationViewHolder holder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A view is inflated only when no recycled view is given; its holder is stored as the
            // tag so recycled rows reuse it.
            convertView = inflater.inflate(R.layout.confirmation_item, parent, false);

            holder = new ConfirmationViewHolder(convertView, viewModel, contextRef.get());

            convertView.setTag(holder);
        } else {
            holder = (ConfirmationViewHolder) convertView.getTag();
        }


        // Items are compared by identity; when a recycled row now shows another item, bound is
        // reset so its text is rebuilt further down.
        if(holder.item != item) {
            holder.bound = false;
            holder.item = item;
        }
        holder.actionsEnabled = actionsEnabled;
        holder.showMockWarning = showMockWarning;

        // confirmations older than a minute are answered negatively
        if (System.currentTimeMillis() - holder.item.timestamp > 60000L) {
            // This runs on every getView, so a stale item is posted again each time its row is
            // drawn; e.g. an item 61 seconds old exceeds 60000 ms and is rejected, while one
            // exactly 60 seconds old is not.
            ConfirmationsPageFragmentViewModel model = holder.viewModelRef.get();
            if (model != null) {
                model.postConfirmation(holder.item.id, false);
            }
        }

        // A policy not yet updated disables both buttons and skips text binding, leaving bound
        // false so the row is filled once the policy updates.
        if (holder.item.authenticator.getPolicy().getUpdated() <= 0.0) {
            holder.approveButton.setEnabled(false);
            holder.rejectButton.setEnabled(false);
        } else {
            Context context = holder.contextRef.get();
            boolean rooted = MyApp.instance.shouldBlockForRoot(holder.item.authenticator);
            String endpoint = "";
            if (rooted) {
                holder.approveButton.setEnabled(false);
                holder.rejectButton.setEnabled(false);
                holder.warningText.setText(R.string.rooted);
                holder.warningText.setVisibility(View.VISIBLE);
            } else {
                // Buttons change only when the approve button's state differs from the flag; the
                // reject button is set from the same flag so both stay in step.
                boolean enabled = holder.approveButton.isEnabled();
                boolean actions = holder.actionsEnabled;
                if (enabled != actions) {
                    holder.approveButton.setEnabled(actions);
                    holder.rejectButton.setEnabled(holder.actionsEnabled);
                }
                if (holder.showMockWarning) {
                    if (holder.warningText.getVisibility() != View.VISIBLE) {
                        holder.warningText.setVisibility(View.VISIBLE);
                    }
                    holder.warningText.setText(R.string.MockLocationIsTurnedOn);
                } else {
                    if (holder.warningText.getVisibility() != View.GONE) {
                        holder.warningText.setVisibility(View.GONE);
                    }
                    holder.warningText.setText("");
                }
            }
            if (!holder.bound && context != null) {
                Authenticator auth = holder.item.authenticator;
                // Without a user name the message is the text before the first tab in info,
                // matching the format built when authenticators are synced.
                if (StringUtil.isNullOrEmpty(auth.getUserName())) {
                    String info = auth.getInfo();
                    String[] parts;
                    if (info == null) {
                        parts = new String[]{""};
                    } else {
                        parts = info.split("\t", 2);
                    }
                    holder.messageText.setText(parts[0] != null ? parts[0] : endpoint);
                } else {
                    String eventName = auth.getEventName();
                    if (StringUtil.isNullOrEmpty(eventName)) {
                        eventName = "TEST";
                    }
                    String authEndpoint = auth.getEndpoint();
                    if (authEndpoint != null) {
                        endpoint = authEndpoint;
                    }
                    String hint;
                    // A non-empty endpoint other than osp, in any letter case, selects the
                    // endpoint hint; an empty endpoint or OSP selects the hint without endpoint.
                    if (!endpoint.isEmpty() && !"osp".equalsIgnoreCase(endpoint)) {
                        hint = auth.getHint();
                    } else {
                        hint = auth.getHintNoEndpoint();
                    }
                    if (StringUtil.isNullOrEmpty(hint)) {
                        holder.messageText.setText(String.format(context.getString(R.string.ackMessageExtShort), auth.getUserName(),
                                auth.getClientAddr(), eventName));
                    } else {
                        // Each placeholder is replaced at every occurrence with the user, client
                        // address, event, tenant and endpoint.
                        String message = hint.replace("{user}", auth.getUserName()).replace("{client_ip}", auth.getClientAddr())
                                .replace("{event}", eventName).replace("{tenant}", auth.getTenantName())
                                .replace("{endpoint}", endpoint);
                        holder.messageText.setText(message);
                    }
                }
                holder.timeText.setText(AppUtils.formatTimestamp(holder.item.timestamp, false, context));
                // Marking the row bound makes later calls for the same item skip the text work.
                holder.bound = true;
            }
        }

        return convertView;
    }
}
