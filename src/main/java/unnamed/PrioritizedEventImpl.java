/*
 * An immutable event value holding a boxed integer code, a payload and a Priority, each set once
 * in the constructor and returned unchanged by its getter.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public final class PrioritizedEventImpl<T> extends PrioritizedEvent<T> {
    public final Integer code;
    public final T payload;
    public final Priority priority;

    public PrioritizedEventImpl(Integer code, T payload, Priority priority) {
        this.code = code;
        this.payload = payload;
        this.priority = priority;
    }

    @Override
    public Integer getCode() {
        return code;
    }

    @Override
    public T getPayload() {
        return payload;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }
}
