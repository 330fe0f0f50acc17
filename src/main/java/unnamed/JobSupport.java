/*
 * Abstract cancellation by cause, plus a flag that says whether exceptions are handled.
 */
package unnamed;

public abstract class JobSupport {
    public abstract boolean cancelImpl(Throwable cause);

    public abstract boolean getHandlesException();
}
