package unnamed;

/**
 * Attaches a secondary exception to a primary one through Throwable.addSuppressed.
 */
public class SuppressingThrowableHandler extends ThrowableSupport {
    public SuppressingThrowableHandler() {
    }

    @Override // unnamed.ThrowableSupport
    public void suppress(Throwable cause, Throwable exception) {
        // Both arguments must be non-null before addSuppressed is called.
        Checks.checkParameterNotNull(cause, "cause");
        Checks.checkParameterNotNull(exception, "exception");
        cause.addSuppressed(exception);
    }
}
