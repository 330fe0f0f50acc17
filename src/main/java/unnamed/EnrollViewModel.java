package unnamed;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.norberen.aucoresdk.EnrollResultHandler;
import com.norberen.aucoresdk.SdkProxy;

/**
 * Enrolls the scanned QR code's payload off the UI thread. The new authenticator's id arrives in
 * progress, an error's text in status.
 */
public class EnrollViewModel extends ViewModel {
    public final MutableLiveData<String> progress = new MutableLiveData<>();
    public final MutableLiveData<String> status = new MutableLiveData<>();

    public void enroll(final String qr) {
        // The SDK call runs on the background executor, never on the UI thread.
        TaskExecutors.background.execute(new Runnable() {
            @Override
            public void run() {
                SdkProxy.getInstance().doEnrollWithHandler(qr, new EnrollResultHandler() {
                    @Override
                    public void onEnrollCompleted(String name) {
                        // postValue, since this runs off the main thread; if several values are
                        // posted before delivery, only the latest arrives.
                        progress.postValue(name);
                    }

                    @Override
                    public void onEnrollError(String name, String info) {
                        status.postValue(info);
                    }
                });
            }
        });
    }
}
