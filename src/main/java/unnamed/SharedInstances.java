package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

/**
 * Each scheduler sits in its own holder class, so it is built only when a provider's call() first
 * reads that holder's INSTANCE. Class initialization makes that happen at most once.
 */
public final class SharedInstances {

    public static final Scheduler ACTIVITY_INSTANCE;
    public static final Scheduler DEFAULT_INSTANCE;

    public static final class SingleThreadHolder {
        public static final Scheduler INSTANCE = new SingleScheduler();
    }

    public static final class SingleThreadProvider implements Callable {
        @Override
        public Object call() {
            return SingleThreadHolder.INSTANCE;
        }
    }

    public static final class ActivityHolder {
        public static final Scheduler INSTANCE = new ComputationScheduler();
    }

    public static final class ActivityProvider implements Callable {
        @Override
        public Object call() {
            return ActivityHolder.INSTANCE;
        }
    }

    static {
        // The results of this init call and of the PerTaskProvider call below are not kept. Only
        // the activity and default results become fields.
        RxJavaPlugins.initSingleScheduler(new SingleThreadProvider());
        ACTIVITY_INSTANCE = RxJavaPlugins.initComputationScheduler(new ActivityProvider());
        DEFAULT_INSTANCE = RxJavaPlugins.initIoScheduler(new DefaultProvider());
        // reading the field makes sure the inline scheduler's class is initialized
        TrampolineScheduler inlineInstance = TrampolineScheduler.instance();
        TrampolineScheduler inlineInstanceAgain = TrampolineScheduler.instance();
        RxJavaPlugins.initNewThreadScheduler(new PerTaskProvider());
    }

    public static final class DefaultHolder {
        public static final Scheduler INSTANCE = new IoScheduler();
    }

    public static final class DefaultProvider implements Callable {
        @Override
        public Object call() {
            return DefaultHolder.INSTANCE;
        }
    }

    public static final class PerTaskHolder {
        public static final Scheduler INSTANCE = new NewThreadScheduler();
    }

    public static final class PerTaskProvider implements Callable {
        @Override
        public Object call() {
            return PerTaskHolder.INSTANCE;
        }
    }
}
