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
    public final MutableLiveData<Long> authRequests = new MutableLiveData<>();
    public final Disposable ticks = Observable.interval(1, TimeUnit.SECONDS).subscribe(authRequests::postValue);

    @Override
    public void onCleared() {
        ticks.dispose();
    }
}
