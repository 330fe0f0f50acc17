package unnamed;

import androidx.lifecycle.Observer;

/** The requests page's two-second tick: refresh the rows (and expire old requests). */
public final class TickHandler implements Observer<Long> {
    public final ConfirmationsFragment fragment;

    public TickHandler(ConfirmationsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The tick value is ignored; every emission triggers one refresh.
     */
    @Override
    public void onChanged(Long tick) {
        fragment.updateAdapterState();
    }
}
