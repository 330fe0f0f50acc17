/*
 * parentCancelled has an empty default, so implementers need not override it.
 */
package unnamed;

public interface BaseListener {
    default void parentCancelled(JobSupport parent) {
    }
}
