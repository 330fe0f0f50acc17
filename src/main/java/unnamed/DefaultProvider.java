package unnamed;

public final class DefaultProvider extends LambdaBase implements Provider {
    public static final DefaultProvider INSTANCE = new DefaultProvider();

    /**
     * Returns the shared Dispatchers.main on every call; nothing new is created.
     */
    @Override
    public Object invoke() {
        Dispatchers dispatchers = Dispatchers.INSTANCE;
        return Dispatchers.main;
    }

    public DefaultProvider() {
        super(0);
    }
}
