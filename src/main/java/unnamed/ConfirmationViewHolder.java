/*
 * The constructor finds the row's views and wires both buttons to answer. The item and the three
 * flags are public, for the code that binds the row to fill in; the holder itself reads only item.
 * The view model and context are held weakly, so a row does not keep them alive.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.fenvelin.oathtoken.viewmodel.ConfirmationsPageFragmentViewModel;
import com.netiq.oathtoken.R;

import java.lang.ref.WeakReference;

/** The views of one request row; approve and reject post the answer for the row's item. */
public final class ConfirmationViewHolder {
    /**
     * Null until the row is bound; clicks before then do nothing.
     */
    public ConfirmationItem item;
    public boolean bound;
    public boolean actionsEnabled;
    public boolean showMockWarning;
    /**
     * Once the view model is collected, clicks do nothing.
     */
    public final WeakReference<ConfirmationsPageFragmentViewModel> viewModelRef;
    public final WeakReference<Context> contextRef;
    public final Button approveButton;
    public final Button rejectButton;
    public final TextView warningText;
    public final TextView messageText;
    public final TextView timeText;

    public ConfirmationViewHolder(View view, ConfirmationsPageFragmentViewModel viewModel, Context context) {
        viewModelRef = new WeakReference<>(viewModel);
        contextRef = new WeakReference<>(context);
        approveButton = view.findViewById(R.id.btnApprove);
        rejectButton = view.findViewById(R.id.btnReject);
        warningText = view.findViewById(R.id.tvWarning);
        messageText = view.findViewById(R.id.tvMessage);
        timeText = view.findViewById(R.id.tvTime);
        // The item is read when the click happens, so rebinding the row to another item redirects
        // both buttons.
        approveButton.setOnClickListener(v -> answer(true));
        rejectButton.setOnClickListener(v -> answer(false));
    }

    private void answer(boolean accepted) {
        ConfirmationsPageFragmentViewModel model = viewModelRef.get();
        if (model != null && item != null) {
            // The item's id is sent as the context id.
            model.postConfirmation(item.id, accepted);
        }
    }
}
