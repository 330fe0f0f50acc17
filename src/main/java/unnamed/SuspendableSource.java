/*
 * Adds only a type parameter to BaseListener and declares no members.
 */
package unnamed;

public interface SuspendableSource<T> extends BaseListener {

}
