package unnamed;

import android.location.Location;
import android.os.AsyncTask;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.netiq.oathtoken.R;
import com.norberen.aucoresdk.Geocoordinate;
import com.norberen.aucoresdk.SdkProxy;

/** The wait page's state: the string id shown when an answer could not be sent. */
public class PushStatusViewModel extends ViewModel {
    /**
     * PushStatusObserver casts each value to an Integer string id.
     */
    public final MutableLiveData<Object> status = new MutableLiveData<>();

    /**
     * Sends the answer, with the location when there is one. The SDK refuses while another answer
     * to the same server is under way, so it tries up to {@code tries} times, half a second apart.
     * A send that starts reports its outcome through the SDK's handler, to the main screen.
     */
    public static class StatusTask extends AsyncTask<Void, Void, Integer> {
        public final String id;
        public final boolean accept;
        public final Location location;
        public final StatusCallback callback;
        public final int tries;

        public StatusTask(String id, boolean accept, Location location, StatusCallback callback, int tries) {
            this.id = id;
            this.accept = accept;
            this.location = location;
            this.callback = callback;
            this.tries = tries;
        }

        @Override
        public Integer doInBackground(Void... voids) {
            // Stays null without a location, and the answer is then sent without one.
            Geocoordinate coordinate = null;
            if (location != null) {
                coordinate = new Geocoordinate();
                coordinate.setLatitude(location.getLatitude());
                coordinate.setLongitude(location.getLongitude());
                coordinate.setAccuracy(location.getAccuracy());
                coordinate.setTimestampMilliseconds(location.getTime() / 1000L);
            }
            // With tries at zero or less nothing is sent and the failure id is returned.
            for (int i = 0; i < tries; i++) {
                if (SdkProxy.getInstance().sendConfirmation(id, accept, coordinate)) {
                    // Null means sent, so onPostExecute reports nothing.
                    return null;
                }
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    // An interrupt stops the retries and reports failure.
                    break;
                }
            }
            // Reached after every try failed or after an interrupt.
            return R.string.confirmNotSent;
        }

        @Override
        public void onPostExecute(Integer result) {
            // Runs on the main thread; only a failure reaches the callback.
            if (result != null) {
                callback.onStatus(result);
            }
        }
    }
}
