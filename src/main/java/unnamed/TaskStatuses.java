/*
 * Two shared kotlinx coroutine Symbol constants, labelled REMOVED_TASK and CLOSED_EMPTY, used as
 * status markers.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public final class TaskStatuses {

  public static final Symbol removedTaskStatus = new Symbol("REMOVED_TASK");
  public static final Symbol closedEmptyStatus = new Symbol("CLOSED_EMPTY");
}
