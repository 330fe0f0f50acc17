package unnamed;

import kotlinx.coroutines.CoroutineScope;

/**
 * A CoroutineScope that adds no members.
 */
public interface ChannelScope extends CoroutineScope {
}
