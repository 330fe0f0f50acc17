/*
 * One global mutable switch, off by default, that any code can flip.
 */
package unnamed;

public final class FeatureFlags
{
    public static boolean enabled = false;
}
