package unnamed;

import com.fenvelin.oathtoken.EnrollActivity;

/**
 * Closes the enroll activity with result code -1 when a value arrives; the value itself is not
 * used.
 */
public final class EnrollProgressCallback implements ValueListener {
    public final EnrollActivity activity;

    @Override
    public final void accept(Object obj) {
        AuthBaseActivity base = this.activity;
        String result = (String) obj;
        // The received string is ignored; only the close with -1 matters.
        base.closeWithResult(-1);
    }

    public EnrollProgressCallback(EnrollActivity enrollActivity) {
        this.activity = enrollActivity;
    }
}
