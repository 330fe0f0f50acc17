package unnamed;

/**
 * Stateless, with no members of its own. Use the shared INSTANCE.
 */
public final class DefaultProvider2 implements ValueSource {
    public static final DefaultProvider2 INSTANCE = new DefaultProvider2();
}
