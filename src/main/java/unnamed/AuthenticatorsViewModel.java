package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norberen.aucoresdk.Authenticator;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** The authenticators page's data: the loaded list, and a tick each second that redraws the codes. */
public final class AuthenticatorsViewModel extends ViewModel {
    public MutableLiveData<List<Authenticator>> authenticators;
    public final MutableLiveData<Long> ticks = new MutableLiveData<>();
    /**
     * Ticks start when the model is built. They arrive off the main thread, which is why postValue
     * is used instead of setValue.
     */
    public final Disposable ticker = Observable.interval(1, TimeUnit.SECONDS).subscribe(ticks::postValue);

    @Override
    public void onCleared() {
        // Without this the interval keeps running after the page is gone.
        ticker.dispose();
    }
}
