/*
 * Unchecked exception with a message and a cause; the Kotlin checks throw if either is null.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ChainedRuntimeException extends RuntimeException {
    public ChainedRuntimeException( String message, Throwable cause) {
        super(message, cause);
        Intrinsics.checkParameterIsNotNull( message, "message");
        Intrinsics.checkParameterIsNotNull(cause, "cause");
    }
}
