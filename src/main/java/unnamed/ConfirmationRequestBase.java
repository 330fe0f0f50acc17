/*
 * Abstract view of a confirmation request that exposes its id, location, priority, and accepted
 * and expired flags.
 */
package unnamed;

public abstract class ConfirmationRequestBase
{
    public abstract String getConfirmationId();
    
    public abstract LocationInfo getLocation();
    
    public abstract int getPriority();
    
    public abstract boolean isAccepted();
    
    public abstract boolean isExpired();
}
