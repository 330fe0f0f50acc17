/*
 * A shared, stateless failure listener for Play services tasks; its `onFailure` does nothing, so
 * failures are dropped.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

public final class ExceptionIgnorer implements OnFailureListener {
    public static final ExceptionIgnorer INSTANCE = new ExceptionIgnorer();

    @Override // com.google.android.gms.tasks.OnFailureListener
    public final void onFailure(Exception exc) {
    }
}
