package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Base type of a dispatcher confined to the main thread.
 */
public abstract class MainDispatcherBase extends CoroutineDispatcher {
}
