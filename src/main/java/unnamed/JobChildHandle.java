/*
 * Reports a child's cancellation with its cause and returns a boolean result.
 */
package unnamed;

public interface JobChildHandle {
    boolean childCancelled(Throwable cause);
}
