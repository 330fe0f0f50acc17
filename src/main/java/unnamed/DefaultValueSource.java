/*
 * A ValueSource with no members of its own, shared through the single INSTANCE field.
 */
package unnamed;

public final class DefaultValueSource implements ValueSource {
    public static final DefaultValueSource INSTANCE = new DefaultValueSource();
}
