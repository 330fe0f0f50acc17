package unnamed;

import com.fenvelin.oathtoken.EnrollActivity;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.mlkit.vision.barcode.Barcode;

import java.util.List;

/**
 * Enrolls the first barcode found in a preview frame. With none, the next frame is scanned; with
 * one, frameInProgress stays set, so one scan gives one enrollment.
 */
public final class BarcodeResultListener implements OnSuccessListener<List<Barcode>> {
    public final EnrollActivity activity;

    public BarcodeResultListener(EnrollActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(List<Barcode> barcodes) {
        if (barcodes.isEmpty()) {
            activity.frameInProgress = false;
        } else {
            // Only the first barcode counts. Others in the same frame are dropped, and
            // frameInProgress stays set.
            activity.viewModel.enroll(barcodes.get(0).getRawValue());
        }
    }
}
