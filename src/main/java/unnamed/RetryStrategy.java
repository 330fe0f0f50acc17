package unnamed;

/** Gives the input for the next attempt after a result, or null to stop. */
public interface RetryStrategy<TInput, TResult> {
    TInput shouldRetry(TInput input, TResult result);
}
