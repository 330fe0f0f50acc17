/*
 * Base for transition propagation that reads visibility and view centre values stored under two
 * fixed keys in `TransitionValues`.
 */
package unnamed;

import android.view.View;

import androidx.transition.TransitionPropagation;
import androidx.transition.TransitionValues;

public abstract class VisibilityPropagation extends TransitionPropagation {
    private static final String PROPNAME_VISIBILITY = "android:visibilityPropagation:visibility";
    private static final String PROPNAME_VIEW_CENTER = "android:visibilityPropagation:center";
    /**
     * Lists both keys so subclasses can report which properties they capture.
     */
    public static final String[] VISIBILITY_PROPAGATION_VALUES = {PROPNAME_VISIBILITY, PROPNAME_VIEW_CENTER};

    public int getVisibility(TransitionValues transitionValues) {
        // Null values, or a missing visibility entry, count as `View.GONE`.
        if (transitionValues == null) {
            return View.GONE;
        }
        Integer visibility = (Integer) transitionValues.values.get(PROPNAME_VISIBILITY);
        if (visibility == null) {
            return View.GONE;
        }
        return visibility.intValue();
    }

    public static int getCenter(TransitionValues transitionValues, int coordinateIndex) {
        // Returns -1 when values or the centre array are missing. Otherwise it returns the array
        // entry at `coordinateIndex`, and an index outside the array throws.
        if (transitionValues == null) {
            return -1;
        }
        int[] center = (int[]) transitionValues.values.get(PROPNAME_VIEW_CENTER);
        if (center == null) {
            return -1;
        }
        return center[coordinateIndex];
    }
}
