/*
 * Snapshot of named values for one View. Equality needs the same View instance and equal value
 * maps, and targetedTransitions takes no part in equals or hashCode.
 */
package unnamed;

import android.view.View;

import androidx.transition.Transition;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TransitionValues {
    /**
     * The recorded values, by name.
     */
    public final Map<String, Object> values = new HashMap<>();

    /**
     * The View with these values.
     */
    public View view;

    public final ArrayList<Transition> targetedTransitions = new ArrayList<>();

    @Override
    public boolean equals(Object other) {
        if (other instanceof TransitionValues) {
            TransitionValues that = (TransitionValues) other;
            return view == that.view && values.equals(that.values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // view must be set before hashing, since its hashCode is called directly; the map hash is
        // then folded in with multiplier 31.
        int result = view.hashCode();
        result = 31 * result + values.hashCode();
        return result;
    }

    @Override
    public String toString() {
        String returnValue = "TransitionValues@"
                + Integer.toHexString(hashCode()) + ":\n";
        returnValue += "    view = " + view + "\n";
        // The header has no trailing newline, so the first entry follows "values:" on the same
        // line, and each later entry gets its own line.
        returnValue += "    values:";
        for (String s : values.keySet()) {
            returnValue += "    " + s + ": " + values.get(s) + "\n";
        }
        return returnValue;
    }
}
