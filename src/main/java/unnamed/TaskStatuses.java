package unnamed;

/**
 * Shared status constants, compared by instance rather than by name.
 */
public final class TaskStatuses {

  public static final StatusCode removedTaskStatus = new StatusCode("REMOVED_TASK");
  public static final StatusCode closedEmptyStatus = new StatusCode("CLOSED_EMPTY");
}
