package unnamed;

import java.util.concurrent.Callable;

/**
 * Each scheduler sits in its own holder class, so it is built only when a provider's call() first
 * reads that holder's INSTANCE. Class initialization makes that happen at most once.
 */
public final class SharedInstances {

    public static final WorkScheduler ACTIVITY_INSTANCE;
    public static final WorkScheduler DEFAULT_INSTANCE;

    public static final class SingleThreadHolder {
        public static final WorkScheduler INSTANCE = new SingleThreadScheduler();
    }

    public static final class SingleThreadProvider implements Callable {
        @Override
        public Object call() {
            return SingleThreadHolder.INSTANCE;
        }
    }

    public static final class ActivityHolder {
        public static final WorkScheduler INSTANCE = new ActivityScheduler();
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
        SchedulerPlugins.init(new SingleThreadProvider());
        ACTIVITY_INSTANCE = SchedulerPlugins.init(new ActivityProvider());
        DEFAULT_INSTANCE = SchedulerPlugins.init(new DefaultProvider());
        // reading the field makes sure the inline scheduler's class is initialized
        InlineScheduler inlineInstance = InlineScheduler.INSTANCE;
        InlineScheduler inlineInstanceAgain = InlineScheduler.INSTANCE;
        SchedulerPlugins.init(new PerTaskProvider());
    }

    public static final class DefaultHolder {
        public static final WorkScheduler INSTANCE = new DefaultScheduler();
    }

    public static final class DefaultProvider implements Callable {
        @Override
        public Object call() {
            return DefaultHolder.INSTANCE;
        }
    }

    public static final class PerTaskHolder {
        public static final WorkScheduler INSTANCE = new PerTaskScheduler();
    }

    public static final class PerTaskProvider implements Callable {
        @Override
        public Object call() {
            return PerTaskHolder.INSTANCE;
        }
    }
}
