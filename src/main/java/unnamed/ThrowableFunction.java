package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.internal.LockFreeLinkedListNode;

/**
 * Function from a Throwable to Unit. Subclasses handle the failure in onFailure.
 */
public abstract class ThrowableFunction extends LockFreeLinkedListNode implements Function1<Throwable, Unit> {
  public abstract void onFailure(Throwable cause);
}
