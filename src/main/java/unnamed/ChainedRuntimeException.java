package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ChainedRuntimeException extends RuntimeException {
    /**
     * A null message or cause is rejected right after the superclass stores them.
     */
    public ChainedRuntimeException( String str, Throwable th) {
        super(str, th);
        Intrinsics.checkParameterIsNotNull( str, "message");
        Intrinsics.checkParameterIsNotNull(th, "cause");
    }
}
