package unnamed;

import com.fenvelin.oathtoken.viewmodel.ConfirmationsPageFragmentViewModel;

public final class CountObserver implements ValueObserver {
    public final ConfirmationsPageFragmentViewModel viewModel;

    @Override
    public final void onChanged(final Object o) {
        final ConfirmationsPageFragmentViewModel viewModel = this.viewModel;
        final Long n = (Long)o;
        // Each tick count is posted to the view model's ticks value, not set directly.
        viewModel.ticks.post(n);
    }

    public CountObserver(final ConfirmationsPageFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
