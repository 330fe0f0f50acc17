/*
 * Holds a coroutine context, required non-null, with an object array sized by the given initial
 * capacity and an int size that starts at zero.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.internal.Intrinsics;

public final class ArrayBuffer {
    public Object[] slots;
    public int size;

    public ArrayBuffer(CoroutineContext context, int initialCapacity) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        this.context = context;
        this.slots = new Object[initialCapacity];
    }

    public final CoroutineContext context;
}
