/*
 * Kotlin declaration container exposing a name and redeclaring hashCode.
 */
package unnamed;

import kotlin.reflect.KDeclarationContainer;

public interface NamedItem<T> extends KDeclarationContainer {
    @Override
    int hashCode();

    String getName();
}
