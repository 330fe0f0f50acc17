/*
 * Keeps no state, so the one shared INSTANCE serves every scan.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * A failed scan is ignored.
 */
public final class BarcodeFailureListener implements OnFailureListener {
    public static final BarcodeFailureListener INSTANCE = new BarcodeFailureListener();

    @Override
    public final void onFailure(Exception e) {
    }
}
