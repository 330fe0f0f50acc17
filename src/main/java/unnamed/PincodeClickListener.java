/*
 * Click handler that ends its PincodeActivity through finishWithResult with result code 100,
 * whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.fenvelin.oathtoken.PincodeActivity;

public final class PincodeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        activity.finishWithResult(100);
    }

    public PincodeClickListener(PincodeActivity activity) {
        this.activity = activity;
    }

    public final PincodeActivity activity;
}
