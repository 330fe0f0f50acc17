/*
 * Abstract DelegateBase holding a fixed reference to another DelegateBase.
 */
package unnamed;

public abstract class DelegatingWrapper extends DelegateBase {
    public final DelegateBase database;

    public DelegatingWrapper(DelegateBase delegate) {
        this.database = delegate;
    }
}
