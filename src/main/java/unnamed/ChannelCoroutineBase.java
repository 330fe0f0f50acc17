/*
 * An abstract CoroutineBase of Unit that is also a ChannelScope; it passes its context and active
 * flag straight up.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;

public abstract class ChannelCoroutineBase extends CoroutineBase<Unit> implements ChannelScope {
    public ChannelCoroutineBase(CoroutineContext parentContext, boolean active) {
        super(parentContext, active);
    }
}
