/*
 * Abstract event exposing a code, a payload and a delivery priority.
 */
package unnamed;

import com.google.android.datatransport.Priority;

public abstract class PrioritizedEvent<T> {
    public abstract Integer getCode();

    public abstract T getPayload();

    public abstract Priority getPriority();

    /**
     * Wraps the payload with a null code and VERY_LOW priority.
     */
    public static <T> PrioritizedEvent<T> of(T payload) {
        return new PrioritizedEventImpl<>(null, payload, Priority.VERY_LOW);
    }



}
