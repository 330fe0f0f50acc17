package unnamed;

/**
 * Always supplies the shared empty execution context.
 */
public final class DefaultContextProvider implements ContextProvider {
    public static final DefaultContextProvider INSTANCE = new DefaultContextProvider();

    @Override // unnamed.ContextProvider
    public ExecutionContext get() {
        return EmptyExecutionContext.INSTANCE;
    }
}
