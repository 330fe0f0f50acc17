package unnamed;

public interface SyncGuard {
    interface Callable2 {
        Object call();
    }
}
