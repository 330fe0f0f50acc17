/*
 * Looks up the Kotlin class object for a Java class through Kotlin's Reflection helper; factory is
 * a plain Object.
 */
package unnamed;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

/**
 * Reflection entry points for member references.
 */
public final class ReflectionSupport {
    public static final Object factory = new Object();

    public static KDeclarationContainer containerOf(Class owner) {
        return Reflection.getOrCreateKotlinClass(owner);
    }
}
