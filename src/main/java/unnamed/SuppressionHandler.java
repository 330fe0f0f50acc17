/*
 * Abstract callback that receives a primary throwable and a second one.
 */
package unnamed;

public abstract class SuppressionHandler {
    public abstract void onSuppressed(Throwable primary, Throwable cause);
}
