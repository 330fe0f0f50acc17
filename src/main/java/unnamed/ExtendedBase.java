/*
 * Abstract ExtensibleBase with two constructors; the CompletionState argument is ignored.
 */
package unnamed;

public abstract class ExtendedBase extends ExtensibleBase {
    public ExtendedBase(CompletionState state) {
    }

    public ExtendedBase() {
    }
}
