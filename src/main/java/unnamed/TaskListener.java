/*
 * Listener type that adds one method for receiving Event notifications.
 */
package unnamed;

public interface TaskListener extends BaseListener {
  void notifyEvent(Event event);
}
