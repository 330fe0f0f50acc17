/*
 * Forwards each Long tick from an RxJava stream into the view model's ticks LiveData with
 * postValue, which may be called from any thread.
 */
package unnamed;

import com.fenvelin.oathtoken.viewmodel.ConfirmationsPageFragmentViewModel;

import io.reactivex.functions.Consumer;

public final class CountObserver implements Consumer {
    public final ConfirmationsPageFragmentViewModel viewModel;

    @Override
    public final void accept(final Object o) {
        final Long tick = (Long)o;
        viewModel.ticks.postValue(tick);
    }

    public CountObserver(final ConfirmationsPageFragmentViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
