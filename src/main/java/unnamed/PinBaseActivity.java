/*
 * A base PIN screen that subclasses extend through the onPinChanged and onWrongPin hooks. onCreate
 * inflates the layout, loads the stored wrong-PIN count and watches the entry. After each edit,
 * every mark is reset to an empty circle, one mark is filled per entered character up to the
 * number of marks, and then onPinChanged receives the text. showError sets the error line and,
 * when isPinScreen is true, counts the error, stores the count and shows it.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.netiq.oathtoken.R;

/**
 * The PIN screen: the entry with one mark per digit and the error line. Each change of the entry
 * goes to onPinChanged; on the PIN check screen each error shown is counted.
 */
public abstract class PinBaseActivity extends AuthBaseActivity {
    public EditText pinInput;
    public TextView pinError;
    public LinearLayout digitMarks;
    public boolean pinAccepted;
    /**
     * When true, showError counts and stores each error and replaces the message with the counter
     * text.
     */
    public boolean isPinScreen;
    /**
     * The wrong-PIN count, loaded from preferences in onCreate and written back on each counted
     * error.
     */
    public int errorCount;
    public Dialog errorDialog;

    public boolean requiresAuthentication() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pincode);
        pinInput = findViewById(R.id.pin_input);
        pinError = findViewById(R.id.pin_error);
        digitMarks = findViewById(R.id.pin_marks);
        // Starts at 0 when nothing is stored under the key.
        errorCount = CryptoPrefs.instance.getInt(CryptoPrefs.PrefKeys.PIN_ERROR_COUNTER.getKey(), 0);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // All marks are reset first, so deleting characters empties the marks past the new
                // length: going from 4 characters to 3 leaves the fourth mark empty.
                for (int n = 0; n < digitMarks.getChildCount(); n++) {
                    ((TextView) digitMarks.getChildAt(n)).setText("\u25CB");
                }
                // Also bounded by the number of marks, so an entry longer than the row of marks
                // never indexes past the last child.
                for (int n = 0; n < s.length() && n < digitMarks.getChildCount(); n++) {
                    markDigitEntered(n);
                }
                // The subclass hook runs after the marks are updated, so by then they match the
                // entry.
                onPinChanged(s);
            }
        });
    }

    /**
     * Empty hooks; subclasses override them to react to edits and to a rejected PIN.
     */
    public void onPinChanged(CharSequence entry) {
    }

    public void onWrongPin() {
    }

    public void resetLoginState() {
        pinAccepted = false;
        // Clearing the entry fires the text watcher, which empties all marks and calls
        // onPinChanged with an empty text.
        clearPinInput();
    }

    /** Same arguments as startPinCheck's fallback: go on to the PIN set-up. */
    public void continueLogin(boolean goBack, boolean init, boolean fresh) {
        startPinManage(goBack, init, fresh);
    }

    public void clearPinInput() {
        pinInput.setText("");
    }

    public void markDigitEntered(int n) {
        ((TextView) digitMarks.getChildAt(n)).setText("\u25CF");
    }

    /**
     * On the PIN check screen, showErrorCounter overwrites this text right away, so the line shows
     * the counter message rather than resId.
     */
    public void showError(int resId) {
        pinError.setText(resId);
        if (isPinScreen) {
            errorCount++;
            // The count is stored before it is shown, so it outlives the activity; for example, a
            // third error stores 3.
            CryptoPrefs.instance.edit(new PinErrorCounterEditor(errorCount));
            showErrorCounter();
        }
    }

    public void showErrorCounter() {
        // Formats wrong_pin_count with the wrong_pin text and the current count.
        pinError.setText(getString(R.string.wrong_pin_count, getString(R.string.wrong_pin), errorCount));
    }

    public void showErrorDialog() {
        // The dialog repeats whatever the error line shows at that moment; the OK button has no
        // listener, so it only closes the dialog, which is kept in errorDialog.
        errorDialog = new AlertDialog.Builder(this).setMessage(pinError.getText()).setPositiveButton(R.string.ok, null).show();
    }
}
