/*
 * Kotlin platform hook that records one throwable as suppressed by another through
 * Throwable.addSuppressed.
 */
package unnamed;

import kotlin.internal.PlatformImplementations;
import kotlin.jvm.internal.Intrinsics;

public class SuppressingThrowableHandler extends PlatformImplementations {
    public SuppressingThrowableHandler() {
    }

    @Override // kotlin.internal.PlatformImplementations
    public void addSuppressed(Throwable cause, Throwable exception) {
        // Both arguments must be non-null; these checks throw before addSuppressed runs.
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        cause.addSuppressed(exception);
    }
}
