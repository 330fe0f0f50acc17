package unnamed;

/** The retry parameter of TransportUtils.followRedirects, which follows the redirects itself. */
public interface RetryStrategy<TInput, TResult> {
}
