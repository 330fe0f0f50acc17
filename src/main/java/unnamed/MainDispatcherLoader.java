/*
 * Resolves the main-thread coroutine dispatcher once, at class load, and stores it in
 * MAIN_DISPATCHER. It finds MainDispatcherFactory services with ServiceLoader, picks the one with
 * the highest load priority, and has it create the dispatcher from the full factory list. When no
 * factory is found, creation returns null, or loading or creation throws, an ErrorDispatcher is
 * stored instead. For a failed creation that ErrorDispatcher also carries the factory's hint.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class MainDispatcherLoader {
    public static final MainCoroutineDispatcher MAIN_DISPATCHER;

    static {
        MainCoroutineDispatcher dispatcher;
        found: {
            try {
                // Loads through the factory interface's class loader rather than the thread's
                // context loader.
                ServiceLoader loader = ServiceLoader.load(MainDispatcherFactory.class, MainDispatcherFactory.class.getClassLoader());
                Intrinsics.checkExpressionValueIsNotNull(loader, "ServiceLoader.load(clz, clz.classLoader)");
                // Copied into a list because it is walked for the maximum and then passed whole to
                // createDispatcher.
                List factories = CollectionsKt.toList(loader);
                Iterator iterator = factories.iterator();
                Object best;
                // pick the factory with the highest load priority
                if (!iterator.hasNext()) {
                    best = null;
                } else {
                    best = iterator.next();
                    int bestPriority = ((MainDispatcherFactory) best).getLoadPriority();
                    while (iterator.hasNext()) {
                        Object candidate = iterator.next();
                        int priority = ((MainDispatcherFactory) candidate).getLoadPriority();
                        // Strict comparison keeps the first of equal priorities; priorities 0, 2,
                        // 2 select the second factory.
                        if (bestPriority < priority) {
                            best = candidate;
                            bestPriority = priority;
                        }
                    }
                }
                MainDispatcherFactory factory = (MainDispatcherFactory) best;
                if (factory != null) {
                    Intrinsics.checkParameterIsNotNull(factory, "receiver$0");
                    Intrinsics.checkParameterIsNotNull(factories, "factories");
                    try {
                        dispatcher = factory.createDispatcher(factories);
                    } catch (Throwable error) {
                        // A factory that throws still yields a dispatcher, which carries the error
                        // and the factory's hint.
                        dispatcher = new ErrorDispatcher(error, factory.hintOnError());
                    }
                    if (dispatcher != null) {
                        break found;
                    }
                }
                // Reached when no factory exists or the chosen one returned null; no error is
                // attached.
                dispatcher = new ErrorDispatcher(null, null, 2);
            } catch (Throwable error) {
                // Any failure while loading or ranking factories is kept in an ErrorDispatcher and
                // not thrown from the static initializer.
                dispatcher = new ErrorDispatcher(error, null, 2);
            }
        }

        MAIN_DISPATCHER = dispatcher;
    }

}
