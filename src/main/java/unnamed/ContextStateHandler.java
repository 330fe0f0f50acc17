package unnamed;

/**
 * Saves context state and restores it later with the saved value.
 */
public interface ContextStateHandler<S> extends ExecutionContext.Element {
    
    void restoreState(final ExecutionContext context, final S state);
    
    S saveState(final ExecutionContext context);
}
