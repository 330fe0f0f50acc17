/*
 * Sets up the shared RxJava schedulers once, when this class is first used. Each holder class
 * creates its scheduler on first access to `INSTANCE`, which happens inside the matching
 * provider's `call`. `RxJavaPlugins` hands each provider to any init hook registered for that
 * scheduler, or calls it directly. Only the computation and IO results are kept, so a hook can
 * make these fields differ from the holders' instances.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.Callable;

public final class SharedInstances {

    /**
     * The computation scheduler returned by `RxJavaPlugins`, fixed once the static block has run.
     */
    public static final Scheduler COMPUTATION_INSTANCE;
    /**
     * The IO scheduler returned by `RxJavaPlugins`, fixed once the static block has run.
     */
    public static final Scheduler IO_INSTANCE;

    /**
     * The holder class delays creating the single-thread scheduler until `INSTANCE` is first read.
     */
    public static final class SingleThreadHolder {
        public static final Scheduler INSTANCE = new SingleScheduler();
    }

    public static final class SingleThreadProvider implements Callable {
        @Override
        public Object call() {
            return SingleThreadHolder.INSTANCE;
        }
    }

    public static final class ComputationHolder {
        public static final Scheduler INSTANCE = new ComputationScheduler();
    }

    public static final class ComputationProvider implements Callable {
        @Override
        public Object call() {
            return ComputationHolder.INSTANCE;
        }
    }

    static {
        // The results of this init call and of the NewThreadProvider call below are not kept. Only
        // the computation and IO results become fields.
        RxJavaPlugins.initSingleScheduler(new SingleThreadProvider());
        COMPUTATION_INSTANCE = RxJavaPlugins.initComputationScheduler(new ComputationProvider());
        IO_INSTANCE = RxJavaPlugins.initIoScheduler(new IoProvider());
        // reading the field makes sure the trampoline scheduler's class is initialized
        TrampolineScheduler trampoline = TrampolineScheduler.instance();
        TrampolineScheduler trampolineAgain = TrampolineScheduler.instance();
        // The new-thread provider is passed last, after the trampoline scheduler has been set up.
        RxJavaPlugins.initNewThreadScheduler(new NewThreadProvider());
    }

    public static final class IoHolder {
        public static final Scheduler INSTANCE = new IoScheduler();
    }

    public static final class IoProvider implements Callable {
        @Override
        public Object call() {
            return IoHolder.INSTANCE;
        }
    }

    public static final class NewThreadHolder {
        public static final Scheduler INSTANCE = new NewThreadScheduler();
    }

    public static final class NewThreadProvider implements Callable {
        @Override
        public Object call() {
            return NewThreadHolder.INSTANCE;
        }
    }
}
