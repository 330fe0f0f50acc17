package unnamed;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Type of the dispatcher that MainDispatcherLoader publishes as MAIN_DISPATCHER.
 */
public abstract class MainDispatcherBase extends CoroutineDispatcher {
}
