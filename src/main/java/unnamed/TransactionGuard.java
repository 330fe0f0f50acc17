package unnamed;

public interface TransactionGuard {
    interface Work {
        Object execute();
    }
}
