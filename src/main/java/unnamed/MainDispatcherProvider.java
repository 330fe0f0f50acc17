/*
 * Kotlin zero-argument function singleton that returns Dispatchers.Main on each call, so the
 * lookup waits until invoke runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlinx.coroutines.Dispatchers;

public final class MainDispatcherProvider extends Lambda implements Function0 {
    public static final MainDispatcherProvider INSTANCE = new MainDispatcherProvider();

    @Override
    public Object invoke() {
        return Dispatchers.getMain();
    }

    public MainDispatcherProvider() {
        super(0);
    }
}
